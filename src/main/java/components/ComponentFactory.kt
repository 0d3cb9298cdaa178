package components

/** Makes one component from the others in a container. */
interface ComponentFactory {
    fun createComponent(container: ComponentContainer): Any
}
