package observables

/** An observable backed by a LiveData ([androidx.lifecycle.k0_2]) of [app.camera2.ObservedValue]s. */
class LiveDataObservable(@JvmField val liveData: Any)
