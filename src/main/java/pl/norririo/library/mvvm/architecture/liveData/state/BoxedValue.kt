package pl.norririo.library.mvvm.architecture.liveData.state

/**
 * A box around a state, so LiveData can hold a null state and the state can be changed in place
 * without notifying observers.
 */
class BoxedValue<T>(private var value: T) {

    fun get(): T = value

    /**
     * Observers are not notified; they see the new value on their next get().
     */
    fun change(newValue: T) {
        value = newValue
    }
}
