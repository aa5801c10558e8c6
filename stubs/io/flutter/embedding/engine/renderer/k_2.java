package io.flutter.embedding.engine.renderer;

/** Stand-in for the engine's listener of Flutter's UI: a() no longer displayed, b() displayed. */
public interface k_2 {
    void a();

    void b();
}
