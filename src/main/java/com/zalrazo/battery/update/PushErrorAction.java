package com.zalrazo.battery.update;

final class PushErrorAction implements b.c.b_2 {
    private final PushInfoUploader owner;

    private PushErrorAction(PushInfoUploader owner) {
        this.owner = owner;
    }

    public static b.c.b_2 create(PushInfoUploader uploader) {
        return new PushErrorAction(uploader);
    }

    @Override
    public void a(Object value) {
        owner.onError((Throwable)value);
    }
}
