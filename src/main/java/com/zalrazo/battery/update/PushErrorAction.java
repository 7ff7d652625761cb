package com.zalrazo.battery.update;

final class PushErrorAction implements rx.functions.Action1 {
    private final PushInfoUploader owner;

    private PushErrorAction(PushInfoUploader owner) {
        this.owner = owner;
    }

    public static rx.functions.Action1 create(PushInfoUploader uploader) {
        return new PushErrorAction(uploader);
    }

    @Override
    public void call(Object value) {
        owner.onError((Throwable)value);
    }
}
