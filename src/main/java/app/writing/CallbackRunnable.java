package app.writing;

public final class CallbackRunnable implements Runnable {
  public final int kind;
  public final WritingPracticeFragment owner;

  public CallbackRunnable(WritingPracticeFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Kind 0 logs the first stroke, and any other kind clears the owner's open sheet.
    switch (kind) {
      case 0:
        owner.logEvent("first_stroke", null, null);
        return;
      default:
        owner.undoManager = null;
        return;
    }
  }
}
