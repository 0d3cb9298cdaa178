package cache

import tasks.Task
import java.io.File

/** Where a task's file is cached (null: none), and clearing the cache. */
interface FileCache {
    fun getCacheFile(task: Task?): File?

    fun clear()
}
