package com.zalrazo.battery.view2;

/**
 * Passes the result to showAutoStartCount. The result must be an Integer.
 */
final class IntegerCallback implements rx.functions.Action1 {
    private final OptimizeResultFragment owner;

    private IntegerCallback(final OptimizeResultFragment owner) {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(final OptimizeResultFragment owner) {
        return new IntegerCallback(owner);
    }

    @Override
    public void call(final Object obj) {
        owner.showAutoStartCount((Integer) obj);
    }

}
