/*
 * Callback contract for rotation updates: implementers receive each timestamped rotation matrix
 * through onRotation and also expose a reset method.
 */
package unnamed;

/**
 * Listens for device rotation events.
 */
public interface RotationListener {

  /**
   * Called when a new rotation vector received.
   *
   * @param timestampUs The timestamp of the rotation vector.
   * @param rotation The device rotation described by a rotation matrix.
   */
  public void onRotation(long timestampUs, float[] rotation);

  public void reset();
}
