package com.solvelix.wordcircle;

/**
 * Base for motions that hold current and target x, y and z values driven through update.
 * fromConfig picks the subclass from the config's type string by exact, case-sensitive match:
 * constant, point or angular. Any other type, including a missing one (read as empty), yields
 * null.
 */
abstract class Interpolator {
    boolean active = true;
    float targetX = 0f;
    float targetY = 0f;

    float targetZ = 0f;
    float currentX = 0f;
    float currentY = 0f;

    float currentZ = 0f;

    public static Interpolator fromConfig(JsonObject2 cfg) {
        Interpolator motor = null;

        String tk = cfg.optString("type", (""));
        if (tk.compareTo(("constant")) == 0) {
            OffsetMotion ou = new OffsetMotion();
            ou.load(cfg);

            motor = ou;
        } else if (tk.compareTo(("point")) == 0) {
            SeekSteering os = new SeekSteering();
            os.load(cfg);

            motor = os;
        } else if (tk.compareTo(("angular")) == 0) {
            RotatingMotion ac = new RotatingMotion();
            ac.init(cfg);

            motor = ac;
        }

        return (motor);
    }

    public abstract void update(float v, float v1, float v2);

    public final Interpolator self() {
        return this;
    }

}
