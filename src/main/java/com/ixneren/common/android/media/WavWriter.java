/*
 * Renders a source to a mono 16-bit PCM WAV file whose data size is fixed in advance from the
 * source's reported duration. The header is written first with that size. Samples are then copied
 * until the size is reached: extra samples are cut and a short stream is padded with zeros, so a
 * completed file matches its header.
 */
package com.ixneren.common.android.media;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class WavWriter {

	private final static byte[] riffId = { 'R', 'I', 'F', 'F' };
	private final static byte[] waveId = { 'W', 'A', 'V', 'E' };
	private final static byte[] fmtId = { 'f', 'm', 't', ' ' };
	private final static byte[] dataId = { 'd', 'a', 't', 'a' };

	private AudioSource source;
	private File file;

	public WavWriter(AudioSource source, File file) {
		this.source = source;
		this.file = file;
	}

	public final void write() throws IOException {
		int sampleRate = AudioSource.sampleRate;
		int bytesPerSample = 2;
		int channels = 1;
		int bitsPerSample = bytesPerSample * 8;

		// The long cast keeps milliseconds times rate from overflowing; for example, 1500 ms at
		// 8000 Hz gives 12000 samples, or 24000 bytes.
		int expectedDataSize = (int) ((long) source.getDurationMs() * sampleRate / 1000 * channels * bytesPerSample);
		
		BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
		try {
			SampleBuffer buffer;
			int bytesWritten = 0;

			// write the wav file per the wav file format
			os.write(riffId, 0, 4); // riff header
			// The RIFF chunk size counts everything after this field: the 36 remaining header
			// bytes plus the data.
			writeInt(os, 36 + expectedDataSize);
			os.write(waveId, 0, 4); // wave header
			os.write(fmtId, 0, 4); // fmt header
			// A 16-byte format chunk follows: format code 1 (uncompressed PCM), then channels,
			// rate, byte rate, block align and bits per sample.
			writeInt(os, 16);
			writeShort(os, (short) 1);
			writeShort(os, (short) channels);
			writeInt(os, sampleRate);
			writeInt(os, sampleRate * channels * bitsPerSample / 8);
			writeShort(os, (short) (channels * bitsPerSample / 8));
			writeShort(os, (short) bitsPerSample);
			os.write(dataId, 0, 4);

			// Estimated byte size of all data
			writeInt(os, expectedDataSize);

			// Writing stops at the size already in the header, and a length-0 buffer ends reading.
			while (bytesWritten < expectedDataSize) {
				buffer = source.nextBuffer();
				
				if (buffer.length == 0) {
					break;
				}
				
				for (int i = 0; i < buffer.length; ++i) {
					short sample = buffer.samples[i];

					writeShort(os, sample);
					bytesWritten += bytesPerSample;
					
					if (bytesWritten >= expectedDataSize) {
						break;
					}
				}
			}
			
			while (bytesWritten < expectedDataSize) {
				writeShort(os, (short)0);
				bytesWritten += bytesPerSample;
			}
		} finally {
			os.close();
		}
	}

	private static void writeInt(OutputStream os, int value) throws IOException {
		// Little-endian, as WAV requires: 0x12345678 is written as 78 56 34 12.
		os.write(value & 0xFF);
		os.write((value >> 8) & 0xFF);
		os.write((value >> 16) & 0xFF);
		os.write((value >> 24) & 0xFF);
	}	

	private static void writeShort(OutputStream os, short value)throws IOException {
		// Low byte first; masking removes sign extension, so -2 is written as FE FF.
		os.write(value & 0xFF);
		os.write((value >> 8) & 0xFF);
	}
}
