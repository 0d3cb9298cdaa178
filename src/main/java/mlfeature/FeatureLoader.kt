package mlfeature

/** Loads an ML Kit feature's model, the first component a FeatureClient is made from. */
interface FeatureLoader
