package media

/** The extractor's output under the names the subtitle wrapper uses: the seek info arrives as onSeekInfo. */
typealias TrackSink = extractor.TrackSink
typealias SeekInfo = extractor.SeekInfo

interface MediaOutput : extractor.ExtractorSink {
    fun onSeekInfo(info: SeekInfo)

    override fun seekMap(seekInfo: SeekInfo) = onSeekInfo(seekInfo)
}
