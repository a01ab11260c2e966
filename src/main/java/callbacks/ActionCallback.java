package callbacks;

/** What runs once an ad flow is over. */
public interface ActionCallback {
    void onComplete();
}
