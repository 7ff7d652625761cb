package com.zalrazo.battery.view2;

/**
 * Passes the result to showAutoStartCount. The result must be an Integer.
 */
final class IntegerCallback implements b.c.b_2 {
    private final OptimizeResultFragment owner;

    private IntegerCallback(final OptimizeResultFragment owner) {
        this.owner = owner;
    }

    public static b.c.b_2 create(final OptimizeResultFragment owner) {
        return new IntegerCallback(owner);
    }

    @Override
    public void a(final Object obj) {
        owner.showAutoStartCount((Integer) obj);
    }

}
