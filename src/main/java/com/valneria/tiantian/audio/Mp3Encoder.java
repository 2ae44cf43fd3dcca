/*
 * Wires the jump3r modules together by hand and sets LAME up for mono input at the given rate. It
 * then reads the raw file in chunks of up to 1152 samples, encodes each chunk into one reused
 * output buffer, and flushes the encoder at the end.
 */
package com.valneria.tiantian.audio;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 用 jump3r（纯 Java 的 LAME）把录音的 PCM（16 位单声道，高字节在前）编码成 MP3
 */
class Mp3Encoder {
	/**模块的连接同 jump3r 的 LameEncoder，但不用 javax.sound（Android 上没有）*/
	static void encode(File rawFile, File mp3File, int sampleRate) throws IOException {
		Lame lame = new Lame();
		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets p = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		VBRTag vbr = new VBRTag();
		Version ver = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Interface intf = new Interface();
		Common common = new Common();
		lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
		bs.setModules(ga, mpg, ver, vbr);
		id3.setModules(bs, ver);
		p.setModules(lame);
		qu.setModules(bs, rv, qupvt, tak);
		qupvt.setModules(tak, rv, lame.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbr.setModules(lame, bs, ver);
		mpg.setModules(intf, common);
		intf.setModules(vbr, common);
		LameGlobalFlags gfp = lame.lame_init();
		gfp.num_channels = 1;
		gfp.in_samplerate = sampleRate;
		gfp.mode = MPEGMode.MONO;
		// 32 kbps and LAME quality 5, the middle of its 0 (best) to 9 (fastest) scale.
		gfp.brate = 32;
		gfp.quality = 5;
		id3.id3tag_init(gfp);
		// No ID3 tag and no VBR header are written, so the file holds only audio frames.
		gfp.write_id3tag_automatic = false;
		gfp.bWriteVbrTag = false;
		lame.lame_init_params(gfp);
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(rawFile)));
		OutputStream out = new BufferedOutputStream(new FileOutputStream(mp3File));
		int[] pcm = new int[1152];
		byte[] mp3 = new byte[Lame.LAME_MAXMP3BUFFER];
		try {
			int n;
			do {
				n = 0;
				try {
					for (; n < pcm.length; n++) {
						// readShort reads two bytes, high byte first. Shifting left by 16 moves
						// the sample into the top of the int, the full-scale range
						// lame_encode_buffer_int takes; 0x4000 becomes 0x40000000.
						pcm[n] = in.readShort() << 16;
					}
				} catch (EOFException e) {
					// 读到文件末尾，最后一段不满一帧
				}
				if (n > 0) {
					out.write(mp3, 0, lame.lame_encode_buffer_int(gfp, pcm, pcm, n, mp3, 0, mp3.length));
				}
			} while (n == pcm.length);
			// The flush writes the samples the encoder still holds, which would otherwise be lost
			// from the end.
			out.write(mp3, 0, lame.lame_encode_flush(gfp, mp3, 0, mp3.length));
		} finally {
			lame.lame_close(gfp);
			in.close();
			out.close();
		}
	}
}
