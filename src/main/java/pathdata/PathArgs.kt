package pathdata

/** The numbers of one path command while a vector's path data is read. */
class PathArgs {
    var values: FloatArray = FloatArray(0)
}
