/*
 * Adapts PushInfoUploader.onComplete to an Rx Action0, so it can be passed as the completion
 * callback to subscribe.
 */
package com.zalrazo.battery.update;

import rx.functions.Action0;

final class PushCompleteAction implements Action0 {
    private final PushInfoUploader owner;

    private PushCompleteAction(PushInfoUploader owner) {
        this.owner = owner;
    }

    public static Action0 create(PushInfoUploader uploader) {
        return new PushCompleteAction(uploader);
    }

    @Override
    public void call() {
        owner.onComplete();
    }
}
