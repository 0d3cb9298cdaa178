package kotlinx.coroutines.selects

/** One clause of a select (f). */
class a_2
