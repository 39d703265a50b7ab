package com.elrorex.shabbir.presstvnewsapp.PageUReport;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.ImageView;

import com.elrorex.shabbir.presstvnewsapp.R;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.io.FileOutputStream;

/**
 * Callback for the event that the picture is taken
 * Saves the picture onto a file; on failure returns to the caller with an error
 */
class PictureSavedCallback implements Camera.PictureCallback {

	final RecorderActivity owner;
	
	PictureSavedCallback(RecorderActivity activity) {
		owner = activity;
		return;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
        // On null data the state stays 2, which the shutter handler ignores.
        if (data != null) {
            try {
            	RecorderActivity.outputFile = RecorderActivity.createOutputFile(false);
                try(FileOutputStream fos = new FileOutputStream(RecorderActivity.outputFile)) {
                    fos.write(data);
                }
			    ImageView imageView = (ImageView) owner.findViewById(R.id.imageTakeVideo);
			    imageView.setImageResource(R.drawable.ok);
			    // State -2 makes the next shutter tap return RESULT_PHOTO.
			    owner.state = -2;
            }
            catch(Exception e) {
            	// Return to caller with error
				Intent data_ = new Intent();
				// A failed write closes the recorder with RESULT_ERROR.
				owner.setResult(RequestCodes.RESULT_ERROR, data_);
				owner.finish();
            }
        }		
		return;
	}
	
}
