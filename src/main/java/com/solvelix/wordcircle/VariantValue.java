package com.solvelix.wordcircle;

/**
 * Holds one value as int, float or text, converting on first read and caching the result until the
 * next setter; a float read from an int is converted on each read.
 */
class VariantValue extends TextSource {
    float floatValue = 0.0F;
    // Bit 1: int is stale, bit 2: float is stale, bit 4: text is stale.
    int dirty = 0;
    String text = "";
    int intValue = 0;
    static VariantValue cachedZero;

    public static VariantValue of(String value) {
        // Every "0" shares one instance. A setter called on it changes the value for every holder.
        if (value.compareTo("0") != 0) {
            return (new VariantValue()).setString(value);
        } else {
            if (cachedZero == null) {
                cachedZero = (new VariantValue()).setInt(0);
            }

            return cachedZero;
        }
    }

    @Override
    public final float getFloat() {
        if ((this.dirty & 2) != 0) {
            // Bit 4 set means the int is the source (after setInt); otherwise the text is parsed,
            // which throws on non-numeric text. A float taken from the int keeps bit 2, so the
            // text is still built from the int.
            if ((this.dirty & 4) != 0) {
                this.floatValue = (float)this.intValue;
            } else {
                this.floatValue = Float.parseFloat(this.text.trim());
                this.dirty ^= 2;
            }
        }

        return this.floatValue;
    }

    @Override
    public final int getInt() {
        if ((this.dirty & 1) != 0) {
            // Bit 2 also set means the text is the source (after setString). Otherwise the float
            // is truncated toward zero: 2.9 gives 2 and -2.9 gives -2.
            if ((this.dirty & 2) != 0) {
                this.intValue = MiscUtils.parseCount(this.text);
            } else {
                this.intValue = (int)this.floatValue;
            }

            this.dirty ^= 1;
        }

        return this.intValue;
    }

    @Override
    public final String getString() {
        if ((this.dirty & 4) != 0) {
            if ((this.dirty & 2) != 0) {
                this.text = String.valueOf(this.intValue);
            } else {
                this.text = String.valueOf(this.floatValue);
            }

            this.dirty ^= 4;
        }

        return this.text;
    }

    @Override
    public final boolean isEmpty() {
        if ((this.dirty & 4) != 0) {
            if ((this.dirty & 2) != 0) {
                this.text = String.valueOf(this.intValue);
            } else {
                this.text = String.valueOf(this.floatValue);
            }

            this.dirty ^= 4;
        }

        // Returns true only for non-empty text that parses to non-zero or equals "true" ignoring
        // case.
        return this.text.length() == 0 ? false : MiscUtils.parseCount(this.text) != 0 || this.text.toLowerCase().compareTo("true") == 0;
    }

    public final VariantValue setFloat(float value) {
        super.self();
        this.floatValue = value;
        // 5 marks the int and the text as stale. After setFloat(2.5f), getInt gives 2 and
        // getString gives "2.5".
        this.dirty = 5;
        return this;
    }

    public final VariantValue setInt(int value) {
        super.self();
        this.intValue = value;
        this.dirty = 6;
        return this;
    }

    public final VariantValue setString(String value) {
        super.self();
        this.text = value;
        this.dirty = 3;
        return this;
    }

    @Override
    public final String readText() {
        if ((this.dirty & 4) != 0) {
            if ((this.dirty & 2) != 0) {
                this.text = String.valueOf(this.intValue);
            } else {
                this.text = String.valueOf(this.floatValue);
            }

            this.dirty ^= 4;
        }

        return this.text;
    }
}
