package com.zalrazo.battery.update;

final class PushCompleteAction implements b.c.a_2 {
    private final PushInfoUploader owner;

    private PushCompleteAction(PushInfoUploader owner) {
        this.owner = owner;
    }

    public static b.c.a_2 create(PushInfoUploader uploader) {
        return new PushCompleteAction(uploader);
    }

    @Override
    public void a() {
        owner.onComplete();
    }
}
