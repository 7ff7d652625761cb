package com.zalrazo.battery.update;

final class PushNextAction implements rx.functions.Action1 {
    private final PushInfoUploader owner;

    private PushNextAction(PushInfoUploader owner) {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(PushInfoUploader uploader) {
        return new PushNextAction(uploader);
    }

    @Override
    public void call(Object value) {
        owner.onNext((Void)value);
    }

}
