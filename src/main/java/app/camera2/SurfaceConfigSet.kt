package app.camera2

import androidx.camera.core.impl.StreamUseCase

class SurfaceConfigSet(vararg initialConfigs: SurfaceConfig?) {
    val configs = ArrayList<SurfaceConfig?>()

    init {
        configs.addAll(initialConfigs)
    }

    fun addConfig(config: SurfaceConfig?) {
        this.configs.add(config)
    }

    /**
     * Finds an order of the SurfaceConfig objects contained within this SurfaceConfigSet in which
     * each one is compatible with the SurfaceConfig at the same position of the given list.
     * Returns null if this is not possible.
     */
    fun findValidCombination(
        orderedSurfaceConfigList: MutableList<SurfaceConfig?>
    ): List<SurfaceConfig?>? {
        // An empty target list always matches, even when this set holds configs.
        if (orderedSurfaceConfigList.isEmpty()) {
            return ArrayList()
        }

        // The target list may not hold more configs than this set. A set never matches a longer list.
        if (orderedSurfaceConfigList.size > configs.size) {
            return null
        }

        val size = configs.size
        val perm = ArrayList<IntArray?>()

        // Create an array of indices to represent different permutations to iterate through.
        permute(perm, size, IntArray(size), 0)

        val orderedList = arrayOfNulls<SurfaceConfig>(orderedSurfaceConfigList.size)
        for (intArr in perm) {
            // Check to see if the config is valid for each permutation.
            var isValid = true
            for (i in configs.indices) {
                if (intArr!![i] >= orderedSurfaceConfigList.size) {
                    continue
                }

                val originalConfig = configs.get(i)
                val targetConfig: SurfaceConfig? = orderedSurfaceConfigList.get((intArr[i]))

                // If any sizes are not compatible, set isValid to false
                if (targetConfig!!.configSize.id > originalConfig!!.configSize.id) {
                    isValid = false
                    break
                }

                // If any ConfigTypes are not compatible, set isValid to false
                if (targetConfig.configType != originalConfig.configType) {
                    isValid = false
                    break
                }

                // If any StreamUseCases are not compatible, set isValid to false
                if (originalConfig.streamUseCase != StreamUseCase.DEFAULT && targetConfig.streamUseCase != StreamUseCase.DEFAULT && targetConfig.streamUseCase != originalConfig.streamUseCase
                ) {
                    isValid = false
                    break
                }
            }

            if (isValid) {
                for (i in configs.indices) {
                    if (intArr!![i] < orderedSurfaceConfigList.size) {
                        // Slot intArr[i] receives configs[i], so the result follows the target
                        // list's order. The first valid permutation in generation order is
                        // returned.
                        orderedList[intArr[i]] = configs[i]
                    }
                }
                return orderedList.asList()
            }
        }

        return null
    }

    companion object {
        // Use recursion to generate all the permutations of the indices. The generated permutations will
        // be saved in perm.
        fun permute(
            perm: ArrayList<IntArray?>, n: Int, array: IntArray, start: Int
        ) {
            if (start >= array.size) {
                // The working array is reused for later permutations, so a copy is stored.
                perm.add(array.clone())
                return
            }

            // The permutations come out in lexicographic order, starting with the identity.
            outerloop@ for (i in 0..<n) {
                // Check if the integer has appear in the array
                for (j in 0..<start) {
                    // Values already placed in earlier positions are skipped.
                    if (i == array[j]) {
                        continue@outerloop
                    }
                }

                array[start] = i
                permute(perm, n, array, start + 1)
            }
        }
    }
}
