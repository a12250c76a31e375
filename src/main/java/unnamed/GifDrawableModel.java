/*
 * Holds a frame loader inside a nested State object, created once in the constructor.
 */
package unnamed;

public final class GifDrawableModel {
    public final State state;

    public GifDrawableModel(GifFrameLoaderModel frameLoader) {
        this.state = new State(frameLoader);
    }

    public static final class State {
        public final GifFrameLoaderModel frameLoader;

        State(GifFrameLoaderModel frameLoader) {
            this.frameLoader = frameLoader;
        }
    }
}
