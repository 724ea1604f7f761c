package pl.droidsonroids.gif;

/**
 * Callbacks for gif animation lifecycle; loopNumber identifies which loop the event concerns.
 */
public interface GifAnimationListener {

  /**
   * Invoked when the gif animation pre-start
   *
   */
  void onGifAnimationPreStart(int loopNumber);

  /**
   * Invoked when the gif animation finish
   *
   */
  void onGifAnimationFinished(int loopNumber);

  /**
   * Invoked when the gif animation failed
   *
   */
  void onGifAnimationTerminate();

}
