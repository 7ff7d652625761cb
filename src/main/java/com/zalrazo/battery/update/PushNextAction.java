package com.zalrazo.battery.update;

final class PushNextAction implements b.c.b_2 {
    private final PushInfoUploader owner;

    private PushNextAction(PushInfoUploader owner) {
        this.owner = owner;
    }

    public static b.c.b_2 create(PushInfoUploader uploader) {
        return new PushNextAction(uploader);
    }

    @Override
    public void a(Object value) {
        owner.onNext((Void)value);
    }

}
