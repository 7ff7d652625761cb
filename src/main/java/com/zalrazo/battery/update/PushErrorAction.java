/*
 * Rx Action1 that forwards the error signal to PushInfoUploader.onError. Rx only passes Throwables
 * to this slot, so the cast holds.
 */
package com.zalrazo.battery.update;

import rx.functions.Action1;

final class PushErrorAction implements Action1 {
    private final PushInfoUploader owner;

    private PushErrorAction(PushInfoUploader owner) {
        this.owner = owner;
    }

    public static Action1 create(PushInfoUploader uploader) {
        return new PushErrorAction(uploader);
    }

    @Override
    public void call(Object value) {
        owner.onError((Throwable)value);
    }
}
