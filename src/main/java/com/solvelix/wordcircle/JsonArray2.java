/*
 * Keeps JSON values as TextSource items in an ItemList4 and serializes them through writeTo. items
 * starts null, so one of reset, fromJson, initWithSize or setItems must run first. The typed
 * getters all go through getObject, which returns the shared NullValueCell for out-of-range
 * indexes and null slots. Their defaultValue branch is therefore taken only if
 * NullValueCell.getInstance returns null; otherwise the cell's own getInt or getString decides the
 * result.
 */
package com.solvelix.wordcircle;

/**
 * Represents a JSON array. Allows adding, setting and accessing of values.
 */
class JsonArray2 extends TextSource {
	ItemList4 items = null;
	
@Override
public final void writeTo(LocalizedText i){
i.push("[");
int count=this.items.size();
// Marks that an element has been written, so commas fall only between elements; a list of a, null,
// b writes as [a,null,b].
boolean jvValue=false;
for(int index=0;index<count;index++){TextSource p=this.items.get(index);
if(jvValue != false){
i.push(",");
}
if(p != null){
p.writeTo(i);
}
else{
i.push("null");
}
jvValue=true;
}
i.push("]");
}

public final JsonArray2 reset(){
super.self();
this.items=new ItemList4().getThis();
return this;
}

public final JsonArray2 fromJson(final String json){
super.self();
// An empty string gives an empty list and the parser is not run.
if(json.length() != 0){
JsonParser parser=new JsonParser();
parser.setInput(json);
this.items=parser.parseArray();
}
else{
this.items=new ItemList4().getThis();
}
return this;
}

public final JsonArray2 initWithSize(int size){
super.self();
this.items=new ItemList4().getThis();
if(size != 0){
this.items.set(size-1,null);
}
return this;
}

public final JsonArray2 setItems(ItemList4 items){
super.self();
this.items=items;
return this;
}

public final int add(final TextSource item){
this.items.add(item);
return 0;
}

public final int addInt(int x){
VariantValue value=new VariantValue();
value.setInt(x);
this.items.add(value);
return 0;
}

public final int addString(String x){
JsonString value=new JsonString();
value.setValue(x);
this.items.add(value);
return 0;
}

public final int getInt(int index,int defaultValue){
TextSource item=this.getObject(index);
if(item != null){
return item.getInt();
}
else{
return defaultValue;
}
}

public final TextSource getObject(int index){
if(index>=0 && index<this.items.size()){
TextSource item=this.items.get(index);
if(item != null){
return item;
}
else{
return NullValueCell.getInstance();
}
}
else{
return NullValueCell.getInstance();
}
}

public final String getStringOrDefault(int index,String defaultValue){
TextSource item=this.getObject(index);
if(item != null){
return item.getString();
}
else{
return defaultValue;
}
}

public final JsonArray2 getArray(int index){
TextSource item=this.getObject(index);
if(item != null){
// Delegates to the item's getNone; for an item that is itself a JsonArray2 this returns that
// array.
return item.getNone();
}
else{
return null;
}
}

public final int getIntOrDefault(int index,int defaultValue){
TextSource item=this.getObject(index);
if(item != null){
return item.getInt();
}
else{
return defaultValue;
}
}

public final JsonObject2 getValue(int index){
TextSource item=this.getObject(index);
if(item != null){
return item.getObject();
}
else{
return null;
}
}

public final String getString(int index,String defaultValue){
TextSource item=this.getObject(index);
if(item != null){
return item.getString();
}
else{
return defaultValue;
}
}

public final int size(){
return this.items.size();
}

public final void setString(int index,String value){
JsonString item=new JsonString();
item.setValue(value);
this.items.set(index,item);
}

public final void setInt(int a,int v){
VariantValue item=new VariantValue();
item.setInt(v);
this.items.set(a,item);
}

@Override
public final JsonArray2 getNone(){
return this;
}
}
