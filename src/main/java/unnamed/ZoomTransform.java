/*
 * Animates a bitmap over a run of frames by editing a Matrix, either panning a 1.2x enlarged image
 * by 10% of the view or zooming between 1.0x and 1.2x. The constructor picks a random mode, and
 * transform sets the given mode and hands off to applyEffect, which picks the pan or zoom routine.
 * Both routines work out progress the same way: the segment for index starts at
 * index*(Settings.speed-1)*15 and lasts Settings.speed*15 frames, so each segment overlaps the
 * next by 15 frames.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ZoomTransform extends Transform {
	/**
	 * MAX_MODE is the last constant, so modes run 0..MAX_MODE and randomize can use MAX_MODE + 1
	 * as its bound.
	 */
	public static final int MOVE_CENTER_TO_RIGHT = 0,
			MOVE_CENTER_TO_LEFT = 1,
			MOVE_CENTER_TO_UP = 2,
			MOVE_CENTER_TO_DOWN = 3,
			ZOOM_IN = 4,
			ZOOM_OUT = 5,
			MAX_MODE = ZOOM_OUT;
	private int mode = 0;
	
	public ZoomTransform() {
		this.randomize();
	}
	
	/**
	 * Pans by posting a 1.2x scale onto the existing matrix, then a translation that starts
	 * centred and moves 10% of the view size. Example: speed 3 and index 2 give start 60 and
	 * length 45, so frame 75 is 15/45 of the way. Width 1000 with a 1000-wide bitmap gives start_x
	 * -100, and moving right gives end_x 0, so x is about -66.7.
	 */
	private void applyTranslate(Matrix matrix, Bitmap bitmap, int index, int frame, int width, int height) {
		float scale = 1.2F;
		int stride = 15, start_pos, end_pos;
		//begin, end
		start_pos = (int)(index * (Settings.speed - 1) * stride);
		end_pos = (int)(start_pos + Settings.speed * stride) - start_pos;
		start_pos = frame - start_pos;
		
		//multiply scale
		matrix.postScale(scale, scale);
		
		//calc scaled width/height
		int scaled_width = (int)(bitmap.getWidth() * scale);
		int scaled_height = (int)(bitmap.getHeight() * scale);
		
		int start_x, start_y, end_x, end_y;
		
		switch (this.mode) {
			case MOVE_CENTER_TO_RIGHT:
				start_x = (width - scaled_width) / 2;
				end_x = (int)(start_x + (width * 0.1F));
				start_y = (height - scaled_height) / 2;
				end_y = start_y;
				break;
			case MOVE_CENTER_TO_LEFT:
				start_x = (width - scaled_width) / 2;
				end_x = (int)(start_x - (width * 0.1F));
				start_y = (height - scaled_height) / 2;
				end_y = start_y;
				break;
				
			case MOVE_CENTER_TO_DOWN:
				start_x = (width - scaled_width) / 2;
				end_x = start_x;
				start_y = (height - scaled_height) / 2;
				end_y = (int)(start_y + (height * 0.1F));
				break;
				
			case MOVE_CENTER_TO_UP:
				start_x = (width - scaled_width) / 2;
				end_x = start_x;
				start_y = (height - scaled_height) / 2;
				end_y = (int)(start_y - (height * 0.1F));
				break;
			case ZOOM_IN:
			case ZOOM_OUT:
			default:
				start_x = 0;
	            end_x = 0;
	            start_y = 0;
	            end_y = 0;
	            break;
		}
		
		float delta_x = (end_x - start_x) * start_pos * 1.0F / end_pos;
		float delta_y = (end_y - start_y) * start_pos * 1.0F / end_pos;
		
		matrix.postTranslate(start_x + delta_x, start_y + delta_y);
	}
	
	/**
	 * Unlike the pan, setScale discards whatever the matrix held. One third of the way through,
	 * ZOOM_IN gives 1.2 - 0.2/3 ≈ 1.133, and the translation keeps the scaled bitmap centred in
	 * width by height.
	 */
	private void applyScale(Matrix matrix, Bitmap bitmap, int index, int frame, int width, int height) {
		float start_scale, end_scale, scale;
		int stride = 15, start_pos, end_pos;
		//begin, end
		start_pos = (int)(index * (Settings.speed - 1) * stride);
		end_pos = (int)(start_pos + Settings.speed * stride) - start_pos;
		start_pos = frame - start_pos;
		
		switch (this.mode) {
	        case ZOOM_IN:
	        	start_scale = 1.2F;
	            end_scale = 1.0F;
	            break;
	        case ZOOM_OUT:
	            start_scale = 1.0F;
	            end_scale = 1.2F;
	            break;
	        default:
	            start_scale = 1.0F;
	            end_scale = 1.0F;
	            break;
	    }
		scale = start_scale + ((end_scale-start_scale) * start_pos) / end_pos;
		
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - (scale * bitmap.getWidth())) * 0.5F, (height - (scale * bitmap.getHeight())) * 0.5F);
	}
	
	@Override
	public void transform(int mode, final Matrix matrix, final Bitmap bitmap,
			final int index, final int frame, final int width, final int height) {
		this.setMode(mode);
		this.applyEffect(matrix, bitmap, index, frame, width, height);
	}
	
	public void applyEffect(Matrix matrix, Bitmap bitmap, int index, int frame, int width, int height) {
		switch (this.mode) {
		case MOVE_CENTER_TO_RIGHT:
		case MOVE_CENTER_TO_LEFT:
		case MOVE_CENTER_TO_DOWN:
		case MOVE_CENTER_TO_UP:
			this.applyTranslate(matrix, bitmap, index, frame, width, height);
			break;
		case ZOOM_IN:
		case ZOOM_OUT:
			this.applyScale(matrix, bitmap, index, frame, width, height);
			break;
        default:break;
		}
	}

	public int randomize() {
		this.setMode(random.nextInt(MAX_MODE + 1));
		return this.mode;
	}

	/**
	 * Values outside 0..MAX_MODE are ignored and the previous mode is kept.
	 */
	public void setMode(int mode) {
		if ((mode > -1) && (mode < (MAX_MODE + 1))) {
			this.mode = mode;
		}
	}

}
