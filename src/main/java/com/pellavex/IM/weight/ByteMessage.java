/*
 * Puts a three-byte header before the payload and inverts bytes at a spacing chosen at random for
 * each message; decode strips the header and reverses the inversion.
 */
package com.pellavex.IM.weight;

import java.util.Random;

public class ByteMessage {
	private static final int redundant = 3;
	private static final Random random = new Random();
	private static final byte[] steps = {5, 3, 2, 1, 2, 3, 5};

	public static byte[] encode(byte[] send_buff) {
		//3字节头部 + 原始数据
		byte[] target = new byte[send_buff.length + redundant];
		// Index 0 to 6 into steps; it stays readable in byte 0 because the loop starts at 1.
		byte step_index = (byte) (random.nextInt(100) % steps.length);

		target[0] = (byte) step_index;
		target[1] = (byte) 13;
		target[2] = (byte) 13;

		//原始数据放在头部之后
		System.arraycopy(send_buff, 0, target, redundant, send_buff.length);

		//按固定间隔对字节取反
		for (int i = 1; i < target.length; i += steps[(byte) step_index]) {
			target[i] ^= 0xFFFFFFFF;
		}
		return target;
	}

	public static byte[] decode(byte[] rece_buff) {
		// Short input or an out-of-range index yields an empty array.
		if (rece_buff.length < redundant || rece_buff[0] < 0 || rece_buff[0] >= steps.length) {
			return new byte[0];
		}

		byte[] target = new byte[rece_buff.length - redundant];

		byte step = steps[rece_buff[0]];

		//去掉头部
		System.arraycopy(rece_buff, redundant, target, 0, rece_buff.length - redundant);

		// Maps encode positions onto the payload: with step 3, encode inverts target bytes 1, 4,
		// 7, which are payload bytes 1 and 4, so decode starts at 3 - 2 = 1; step 1 gives -1,
		// which is corrected to 0.
		for (int i = step - 2 < 0 ? step - 2 + step : step - 2; i < target.length; i += step) {
			target[i] ^= 0xFFFFFFFF;
		}
		return target;
	}
}
