package com.solvelix.wordcircle;

/**
 * One daily-reward outcome: type 0 is coins, type 1 is half-price hints for amount minutes.
 * create draws it from the reward table, entries "code,amount,weight" joined by "-" (for example
 * "CP,50,1-CM,15,2"), by weight. Code "CM" is the minutes of half-price hints; the other codes are
 * coins.
 */
class RewardState {
    int type = 0;
    int amount = 0;

    public static RewardState create(String id) {
        RewardState reward = new RewardState();
        String[] entries = StringUtil.split(id, "-");
        int total = 0;
        for (int i = 0; i < StringUtil.getLength(entries); i++) {
            String[] parts = StringUtil.split(entries[i], ",");
            if (StringUtil.getLength(parts) == 3) {
                total += MiscUtils.parseCount(parts[2]);
            }
        }
        if (total <= 0) {
            return reward;
        }
        int roll = (int) RandomUtil.randomUpTo(total);
        for (int i = 0; i < StringUtil.getLength(entries); i++) {
            String[] parts = StringUtil.split(entries[i], ",");
            if (StringUtil.getLength(parts) != 3) {
                continue;
            }
            roll -= MiscUtils.parseCount(parts[2]);
            if (roll < 0) {
                reward.type = parts[0].compareTo("CM") == 0 ? 1 : 0;
                reward.amount = MiscUtils.parseCount(parts[1]);
                break;
            }
        }
        return reward;
    }

    /**
     * Coins go to field 0 and fly in from source; hints start the half-price time (field 70).
     */
    public final int grant(SceneNode3 source) {
        if (this.type == 0) {
            PlayerProfile.addToField(0, this.amount);
            if (source != null) {
                IconBar.spawnCoins(this.amount, source.getWorldX(), source.getWorldY(), source.getScaledWidth(), source.getScaledHeight());
            }
        } else {
            PlayerProfile.setNextTime(this.amount);
        }
        PlayerProfile.requestSave(true);
        return 0;
    }
}
