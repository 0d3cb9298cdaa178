/*
 * Maps a use case to its UseCaseType by checking its runtime type in a fixed order, so the first
 * match wins and anything unmatched becomes UNDEFINED.
 */
package camera.usecase

import androidx.camera.core.b2_2
import androidx.camera.core.featuregroup.impl.UseCaseType
import androidx.camera.core.m1_2
import androidx.camera.core.v2

import camerautil.UseCaseChecks
import sharing.SharedStreamUseCase

object UseCaseTypeMapper {
    	@JvmStatic
    	fun getUseCaseType(useCase: v2): UseCaseType {
    		return if (useCase is b2_2) {
    			UseCaseType.PREVIEW
    		} else if (useCase is m1_2) {
    			UseCaseType.IMAGE_CAPTURE
    		} else if (UseCaseChecks.isVideoCapture(useCase)) {
    			UseCaseType.VIDEO_CAPTURE
    		} else if (useCase is SharedStreamUseCase) {
    			UseCaseType.STREAM_SHARING
    		} else {
    			UseCaseType.UNDEFINED
    		}
    	}
}
