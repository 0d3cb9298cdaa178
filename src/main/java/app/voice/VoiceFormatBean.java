/*
 * Parses an audio-format record into language, format, channel layout, sample rate, bit rate and
 * data frame fields. It reports version 0 and serializes to an empty array through r. toString
 * prints the parsed fields.
 */
package app.voice;

import androidx.media3.container.WatchPayload;

import app.bytes.ByteUtils;

import com.bytedance.realx.video.h_2;
import com.lormeza.syncservice.sdk.property.WizVoiceFormat;
import com.lormeza.syncservice.sdk.property.WizVoiceFormatChannel;

public final class VoiceFormatBean extends WatchPayload {
  @Override
  public final int getVersion() {
    return 0;
  }

  @Override
  public final int i() {
    return this.frameLength;
  }

  @Override
  public final byte[] r() {
    return new byte[0];
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("AiVoiceFormatBean{language=");
    sb.append(this.language);
    sb.append(", format=");
    sb.append(this.format);
    sb.append(", channels=");
    sb.append(this.channels);
    sb.append(", sampleRate=");
    sb.append(this.sampleRate);
    sb.append(", bitRate=");
    sb.append(this.bitRate);
    sb.append(", dataFrame=");
    return h_2.h(sb, this.dataFrame, '}');
  }

  public VoiceFormatBean(byte[] bytes) {
    super(bytes);
  }

  public int frameLength;
  public int language;
  public WizVoiceFormat format;
  public WizVoiceFormatChannel channels;
  public int sampleRate;
  public int bitRate;
  public int dataFrame;

  @Override
  public final void f(byte[] input) {
    // Masking with 0xFF reads the byte as unsigned, giving 0 to 255 instead of a negative value.
    int received = input[0] & 0xFF;
    this.language = received;

    this.format = WizVoiceFormat.a(input[1]);
    this.channels = WizVoiceFormatChannel.a(input[2]);

    // One 2-byte buffer is reused for each field; each copy overwrites both bytes, so no value
    // carries over.
    byte[] temp = new byte[2];
    System.arraycopy(input, 3, temp, 0, 2);
    // The decoded count is multiplied by 1000, so a stored 16 becomes 16000. bitRate below is
    // scaled the same way, while dataFrame is kept as decoded.
    this.sampleRate = ByteUtils.bytesToInt(temp) * 1000;

    System.arraycopy(input, 5, temp, 0, 2);
    this.bitRate = ByteUtils.bytesToInt(temp) * 1000;

    System.arraycopy(input, 7, temp, 0, 2);
    this.dataFrame = ByteUtils.bytesToInt(temp);
  }
}
