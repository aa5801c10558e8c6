package androidx.lifecycle;

/** Stand-in for the host's done callback: run() once the work is done. */
public interface k_2 {
    void run();
}
