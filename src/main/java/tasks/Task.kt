package tasks

/** A task whose events and cache file appupdate.TransferHost and cache.FileCache are asked about. */
interface Task
