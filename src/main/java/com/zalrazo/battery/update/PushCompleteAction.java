package com.zalrazo.battery.update;

final class PushCompleteAction implements rx.functions.Action0 {
    private final PushInfoUploader owner;

    private PushCompleteAction(PushInfoUploader owner) {
        this.owner = owner;
    }

    public static rx.functions.Action0 create(PushInfoUploader uploader) {
        return new PushCompleteAction(uploader);
    }

    @Override
    public void call() {
        owner.onComplete();
    }
}
