/*
 * Action1 that casts each emitted value to Integer and passes it to
 * OptimizeResultFragment.showAutoStartCount; a non-Integer value throws ClassCastException.
 */
package com.zalrazo.battery.view2;

import rx.functions.Action1;

final class IntegerCallback implements Action1 {
    private final OptimizeResultFragment owner;

    private IntegerCallback(final OptimizeResultFragment owner) {
        this.owner = owner;
    }

    public static Action1 create(final OptimizeResultFragment owner) {
        return new IntegerCallback(owner);
    }

    @Override
    public void call(final Object obj) {
        owner.showAutoStartCount((Integer) obj);
    }

}
