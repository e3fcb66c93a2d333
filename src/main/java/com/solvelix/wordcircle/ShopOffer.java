/*
 * Describes one purchasable coin pack and derives its display text. configure copies catalog
 * values and marks packs whose sku contains "removeads". formatPrice builds a dollar string from
 * priceCents when there is no price detail or when forced. computeBadges resets label, tag, bonus
 * and badge, then refills them for packs without the removeads marker, using StoreManager lookups
 * and PlayerProfile values.
 */
package com.solvelix.wordcircle;

class ShopOffer {
	boolean bonusEligible = false;
	int id = 0;
	boolean hasRemoveAds = false;
	String sku = "";
	TextLabel2 priceDetail = null;
	int coins = 0;
	boolean featured = false;
	String badge = "";
	String label = "";
	String tag = "";
	int bonus = 0;
	int priceCents = 0;
	String productId = "";
	int rank = 0;
	
public final ShopOffer configure(int o,String sku,int coins,int rank,int priceCents,boolean featured,boolean bonusEligible,String productId){
this.id=o;
this.sku=sku;
this.coins=coins;
this.rank=rank;
this.priceCents=priceCents;
this.featured=featured;
this.bonusEligible=bonusEligible;
this.hasRemoveAds=sku.indexOf("removeads") != -1;
this.productId=productId;
return this;
}

public final String formatPrice(boolean forceFallback){
if(this.priceDetail == null || forceFallback){
// For example, 1999 splits into 19 dollars and 99 cents, giving "$19.99"; 505 gives "$5.05".
if(this.priceCents>99){
int dollars=this.priceCents/100;
int cents=this.priceCents-(dollars*100);
return "$" + String.valueOf(dollars) + "." + (cents<10 ? "0" : "") + String.valueOf(cents);
}
else{
// For example, 99 gives "$0.99" and 5 gives "$0.05".
return "$0." + ((this.priceCents>=0 && this.priceCents<10) ? "0" : "") + String.valueOf(this.priceCents);
}
}
else{
return this.priceDetail.getText();
}
}

public final int computeBadges(){
this.badge="";
this.label="";
this.tag="";
this.bonus=0;
if(this.featured){
if(!(this.hasRemoveAds)){
String bb="";
bb=String.valueOf(this.coins);
bb=bb + " Coins";
String label_prefix="";
String tag_label="";
// If the lookup returns a pack with fewer coins, its coin count becomes the bonus and its
// productId replaces this one; otherwise the bonus is half the coins.
ShopOffer best=StoreManager.findAvailableItem(priceCents, coins);
if((best != null) && (coins > best.coins)){
this.bonus=best.coins;
this.productId=best.productId;
}
else{
this.bonus=this.coins/2;
}
String mult="";
if(((this.coins == 0) || (this.bonus == 0))){
label_prefix="Extra";
tag_label="Coins";
}
else{
// The ratio coins/bonus picks the label: 500 coins with a bonus of 100 gives 5, so "5X"; a ratio
// of 3 gives "Triple", 2 gives "Double", and coins below twice the bonus give "Extra".
if(this.coins>=this.bonus*2){
int mult2=this.coins/this.bonus;
if(mult2>=4){
mult="" + "";
mult=mult + String.valueOf(mult2) + "X Coins Offer";
label_prefix=label_prefix + String.valueOf(mult2) + "X";
tag_label="Coins";
}
else{
if((mult2 == 3)){
label_prefix="Triple";
tag_label="Coins";
}
else{
label_prefix="Double";
tag_label="Coins";
}
}
}
else{
label_prefix="Extra";
tag_label="Coins";
}
}
this.label=label_prefix;
this.tag=tag_label;
// The badge "+ No Ads" is added only when PlayerProfile value 1 is 0, value 69 is non-zero and the
// price is at least value 69.
if(((PlayerProfile.getInt(1) == 0) && (PlayerProfile.getInt(69) != 0)) && (this.priceCents>=PlayerProfile.getInt(69))){
this.badge="" + "";
this.badge=this.badge + "+ No Ads";
}
}
}
else{
if(!(this.hasRemoveAds)){
String bb2="";
bb2=String.valueOf(this.coins);
bb2=bb2 + " Coins";
if(StoreManager.soonestItem != null){
// Scales the soonest item's coins by the price ratio, with 1 added to each price. For example, a
// soonest item of 99 cents for 100 coins and this pack at 499 cents for 600 coins give an estimate
// of 500, so the badge reads "20% Free".
int estimate=(int)((float)(this.priceCents+1) / (StoreManager.soonestItem.priceCents+1)*StoreManager.soonestItem.coins);
if(estimate<this.coins){
int percent=(this.coins-estimate)*100/estimate;
if((percent>0)){
this.badge="" + "";
this.badge=this.badge + String.valueOf(percent) + "% Free";
}
}
}
if(((PlayerProfile.getInt(1) == 0) && (PlayerProfile.getInt(69) != 0)) && (this.priceCents>=PlayerProfile.getInt(69))){
if(this.badge.length() != 0){
this.badge=this.badge + " ";
}
this.badge=this.badge + "+ No Ads";
}
}
}
return 0;
}

public final boolean isAvailable(){
// True only when there is a price detail and it is marked purchased.
PurchaseRecord e=this.priceDetail;
return e != null && e.purchased;
}}
