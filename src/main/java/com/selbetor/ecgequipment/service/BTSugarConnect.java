/*
 * Talks to a Bluetooth glucose meter over an RFCOMM socket and reports each event as a SugarResult
 * through a Handler. connectSend builds a worker thread: its constructor, which runs on the
 * caller's thread, creates the socket and reports "connecting", and its run method connects, opens
 * the streams, then polls the input and parses frames into result or measurement messages. mState,
 * the socket and the streams are fields shared by the caller and the worker. setDevice and
 * setHandler must come before connectSend, or no socket is made and no messages are delivered.
 */
package com.selbetor.ecgequipment.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import com.brarazo.util.CodeFormat;
import com.selbetor.ecgequipment.db.SugarResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BTSugarConnect {

	// 成员变量
	private BluetoothDevice device = null;
	private BluetoothSocket socket = null; // 连接的蓝牙套接字
	/**
	 * The well-known Serial Port Profile UUID.
	 */
	private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	// 连接状态：0 正在连接，1 未连接，2 已连接
	private int mState = 1;
	private Handler mHandler = null;// 用于传输数据由后台至前台的交换
	private SugarResult sugarResult = null;
	private ConnectSendThread connectSendThread;

	// 读数据
	private InputStream mmInStream;
	// 写数据
	private OutputStream mmOutStream;

	public int getmState() {
		return this.mState;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;// 此处可获取设备地址或名称等信息

	}

	// 发送信息
	private void send(int code, SugarResult sr) {
		if (mHandler != null) {
			System.out.println("发送消息到前台");
			Message msg = mHandler.obtainMessage(code);
			msg.obj = sr;
			msg.sendToTarget();
		}
	}

	/**
	 * Write to the connected OutStream.
	 * 
	 * @param msg
	 *            The bytes to write
	 */
	public void write(byte[] msg) {
		if (mmOutStream != null) {
			try {
				mmOutStream.write(msg);
			} catch (IOException e) {
				e.printStackTrace();
				writeFailed();
			}
		}
	}

	/**
	 * Sets the state to 1 and reports closing only when a socket exists; the thread is interrupted
	 * either way.
	 */
	public void stop() {
		try {
			if (this.socket != null) {
				this.socket.close();
				mState = 1;
				sugarResult = new SugarResult();
				sugarResult.setResultStr("已关闭连接");
				sugarResult.setType(SugarResult.CONNECT_STATE);
				send(SugarResult.CONNECT_STATE, sugarResult);
			}
			if (connectSendThread != null) {
				connectSendThread.interrupt();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indicate that the connection attempt failed and notify the UI Activity.
	 */
	private void connectionFailed() {
		sugarResult = new SugarResult();
		sugarResult.setResultStr("连接指定设备失败");
		sugarResult.setType(SugarResult.ERROR_STATE);
		send(SugarResult.ERROR_STATE, sugarResult);
	}

	/**
	 * Indicate that the connection was lost and notify the UI Activity.
	 */
	private void connectionLost() {
		sugarResult = new SugarResult();
		sugarResult.setResultStr("连接丢失");
		sugarResult.setType(SugarResult.ERROR_STATE);
		send(SugarResult.ERROR_STATE, sugarResult);
	}

	private void writeFailed() {
		sugarResult = new SugarResult();
		sugarResult.setResultStr("给血压计发送消息失败");
		sugarResult.setType(SugarResult.ERROR_STATE);
		send(SugarResult.ERROR_STATE, sugarResult);
	}

	private class ConnectSendThread extends Thread {

		/**
		 * Runs on the thread that calls connectSend, so the "connecting" message is posted before
		 * the worker starts.
		 */
		public ConnectSendThread() {
			if (device != null) {
				try {
					socket = device.createRfcommSocketToServiceRecord(MY_UUID); // 此处安全和非安全连接都可以
					mState = 0;
					sugarResult = new SugarResult();
					sugarResult.setResultStr("正在连接...");
					sugarResult.setType(SugarResult.CONNECT_STATE);
					send(SugarResult.CONNECT_STATE, sugarResult);
				} catch (IOException e) {
					e.printStackTrace();
					connectionLost();
					interrupt(); // 中断线程
				}
			}

		}

		public void run() {
			// An already connected socket skips connect() and goes straight to opening the
			// streams.
			if (socket != null && !socket.isConnected()) {
				try {
					socket.connect();// 在此处等待连接建立
				} catch (IOException e) {
					e.printStackTrace();
					try {
						socket.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					connectionFailed();
					interrupt();
					return;
				}
			}

			try {
				mmInStream = socket.getInputStream();
				mmOutStream = socket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
				connectionFailed();
				return;
			}

			// 连接成功执行此处语句
			mState = 2;

			sugarResult = new SugarResult();
			sugarResult.setResultStr("已经连接血糖仪");
			sugarResult.setType(SugarResult.CONNECT_STATE);
			send(SugarResult.CONNECT_STATE, sugarResult);

			// Each read is parsed on its own, so a frame split across two reads is not put back
			// together.
			byte[] buffer = new byte[64];
			// 记录输入的流长度
			int in;
			// 循环获取接收到的数据
			try {
				while (true) {

					// Polls available() in an endless loop; only an IOException ends it, and that
					// reports a lost connection.
					if (mmInStream.available() > 0) {

						in = mmInStream.read(buffer);
						
						int[] f = CodeFormat.bytesToUnsignedInts(buffer,
                                in);

						String result = "";

						for (int i = 0; i < f.length; i++) {
							result += f[i] + " ";
						}
						System.out.println("血糖结果：" + result);
						if (f.length >= 6) {

							// Frames start with 0x53 0x4E, and byte 5 selects the message: 0x04
							// result (read only when bytes 11 and 12 came in this read), 0x03
							// insert strip, 0x0A test started. Any other value is skipped.
							if (f[0] == 0x53 && f[1] == 0x4E) {

								// Example: bytes 11 and 12 of 0x01 and 0x2C give 300 through
								// toShort, which is reported as 30.0.
								if (f[5] == 0x04 && f.length >= 13) {// 结果

									byte[] b = { buffer[11], buffer[12] };
									int ri = BTSugarConnect.toShort(b);
									float rv = (float) ri / 10;
									sugarResult = new SugarResult();
									sugarResult.setResultValue(rv);
									sugarResult.setType(SugarResult.RESULT_STATE);
									send(SugarResult.RESULT_STATE, sugarResult);

								} else if (f[5] == 0x03) {// 请插入测试条
									sugarResult = new SugarResult();
									sugarResult.setResultStr("请插入测试条");
									sugarResult.setType(SugarResult.MEASURE_STATE);
									send(SugarResult.MEASURE_STATE, sugarResult);

								} else if (f[5] == 0x0A) {// 开始测试
									sugarResult = new SugarResult();
									sugarResult.setResultStr("开始测试");
									sugarResult.setType(SugarResult.MEASURE_STATE);
									send(SugarResult.MEASURE_STATE, sugarResult);
								} else {
									continue;
								}

							}

						}

					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				connectionLost();
				interrupt();
			}
		}
	}

	/**
	 * Each call makes a new worker and socket; the old worker is not stopped here.
	 */
	public void connectSend() {
		connectSendThread = new ConnectSendThread();
		connectSendThread.start();
	}

	/**
	 * Big-endian: {0x01,0x2C} → 0x012C = 300. A single byte is read unsigned, so 0xFF → 255.
	 * Two-byte values of 0x8000 and above come out negative once cast to short.
	 */
	public static short toShort(byte[] bytes) {
		// 单字节按无符号处理，否则按大端取前两个字节
		if (bytes.length == 1) {
			return (short) (bytes[0] & 0xff);
		}
		return (short) (((bytes[0] << 8) & 0xFF00) + (bytes[1] & 0xff));
	}
}
