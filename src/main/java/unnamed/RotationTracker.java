/*
 * Turns timestamped rotation vectors into 4x4 matrices for android.opengl.Matrix.
 * addRotationSample puts samples into a timed queue. getTransform fetches one for a timestamp,
 * converts it to a rotation matrix, and pre-multiplies it by a yaw-only matrix taken from the
 * first converted sample. reset clears the queue and makes the next converted sample set that yaw
 * matrix again.
 */
package unnamed;

import android.opengl.Matrix;

import com.google.android.exoplayer2.util.TimedValueQueue;

public final class RotationTracker {
  private final float[] initialRotation= new float[16];
  private boolean initialized;
  private final float[] currentRotation;
  private final TimedValueQueue<float[]> rotationQueue;

  public RotationTracker() {
    this.currentRotation = new float[16];
    this.initialized = false;
    this.rotationQueue = new TimedValueQueue<>();
  }
  /**
   * Builds a rotation about the Y axis from elements 8 and 10 of a column-major rotation matrix.
   * Dividing by their combined length makes the cosine and sine entries a unit pair.
   */
  public static void setYawMatrix(float[] outMatrix, float[] rotation) {
    Matrix.setIdentityM(outMatrix, 0);

    float cosTheta = (float) Math.sqrt(rotation[10]*rotation[10] + rotation[8]*rotation[8]);
    outMatrix[0]=rotation[10]/cosTheta;
    outMatrix[2]=rotation[8]/cosTheta;
    outMatrix[8]=-rotation[8]/cosTheta;
    outMatrix[10]=rotation[10]/cosTheta;
  }

  /**
   * Treats the vector as axis times angle: its length is the angle in radians and its direction is
   * the axis, with y and z negated. A zero vector gives identity instead of dividing by zero. For
   * example, (0, 0, -π/2) becomes a 90-degree turn about +z.
   */
  private static void setRotationFromVector(float[] outMatrix, float[] vector) {
    float x = vector[0];
    float y = -vector[1];
    float z = -vector[2];
    float angle = Matrix.length(x, y, z);
    if (angle != 0.0f) {
      Matrix.setRotateM(
              outMatrix, 0, (float) Math.toDegrees(angle), x / angle, y / angle, z / angle);
    } else {
      Matrix.setIdentityM(outMatrix, 0);
    }
  }



  public boolean getTransform(float[] transformationMatrix, long timestamp) {
    float[] rotation = this.rotationQueue.pollFloor(timestamp);
    if (rotation == null) {
      return false;
    } else {
      setRotationFromVector(this.currentRotation, rotation);
      if (!this.initialized) {
        setYawMatrix(this.initialRotation, this.currentRotation);
        this.initialized = true;
      }

      // The result is initialRotation times currentRotation, written into the caller's array.
      Matrix.multiplyMM(transformationMatrix, 0, this.initialRotation, 0, this.currentRotation, 0);
      return true;
    }
  }

  public void reset() {
    this.rotationQueue.clear();
    this.initialized = false;
  }

  public void addRotationSample(long timestamp, float[] rotation) {
    this.rotationQueue.add(timestamp, rotation);
  }
}
