/*
 * Rx Action1 that forwards each emitted item to PushInfoUploader.onNext. The cast to Void lets
 * only null items through.
 */
package com.zalrazo.battery.update;

import rx.functions.Action1;

final class PushNextAction implements Action1 {
    private final PushInfoUploader owner;

    private PushNextAction(PushInfoUploader owner) {
        this.owner = owner;
    }

    public static Action1 create(PushInfoUploader uploader) {
        return new PushNextAction(uploader);
    }

    @Override
    public void call(Object value) {
        owner.onNext((Void)value);
    }

}
