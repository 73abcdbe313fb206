/*
 * Turns raw analyzer bytes into lipid records: bytes are appended to a text buffer, and each
 * complete record ending in three CRLF pairs is cut out and parsed line by line. Parsed records
 * wait until the buffer is fully consumed and are then passed as one list to the next decoder;
 * init clears both the buffer and the pending records.
 */
package com.garvarel.device.plugin.bloodlipids.ak;

import com.garvarel.medical.protocl.BytesToMessageDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class AkCcm111Decoder extends BytesToMessageDecoder {
	
	StringBuilder buffer = new StringBuilder();
	List<AkCcm111Data> mDatas = new ArrayList<AkCcm111Data>();
	
	@Override
	public void init() {
		super.init();
		buffer.delete(0, buffer.length());
		mDatas.clear();
	}
	
	@Override
	public void decode(byte[] bytes) {
		// The bytes are converted with the platform default charset.
		buffer.append(new String(bytes));
		
		List<AkCcm111Data> datas = parseData();
		if(datas != null) {
			mDatas.addAll(datas);
		}
		
		// An empty buffer means the last chunk ended exactly on a record terminator, so the
		// pending batch is emitted as a copy and then cleared.
		if(buffer.length() == 0) {
			if(getDecoder() != null && mDatas.size() > 0) {
				List<AkCcm111Data> emits = new ArrayList<AkCcm111Data>();
				emits.addAll(mDatas);
				getDecoder().decode(emits);
			}
			mDatas.clear();
		}
		
		// Resync: if this call completed no record and more than 200 characters are still waiting,
		// everything buffered and pending is dropped.
		if ((datas == null || datas.isEmpty()) && buffer.length() > 200 ) {
			init();
		}
	}
	
	private List<AkCcm111Data> parseData() {

		List<AkCcm111Data> infos = new ArrayList<AkCcm111Data>();

		int jobEnd ;
		// Records are terminated by three CRLF pairs
		while( ( jobEnd = buffer.indexOf("\r\n\r\n\r\n")) >= 0 ) {

			String job=buffer.substring(0, jobEnd) ;
			BufferedReader br = new BufferedReader(new StringReader(job));
			String line = null;
			AkCcm111Data ccm111Data = new AkCcm111Data();

			do {
				try {
					line = br.readLine();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(line == null) {
					break;
				}
				// A '<' or '>' anywhere in the line shifts the parsed value by -0.1 or +0.1; for
				// example "HDL: <0.39 mmol/L" strips to 0.39 and is stored as about 0.29.
				double imp = 0.0;
				if(line.contains("<")) {
					imp = -0.1;
				}else if (line.contains(">")) {
					imp = 0.1;
				}
				
				if(line.startsWith("ID")) {
					ccm111Data.setId(line);
				}else if(line.startsWith("CHOL:")) {
					try {
						// Stripping letters, colons, angle brackets, slashes, whitespace and
						// asterisks leaves only the number; a value that cannot be parsed is
						// stored as -1.
						double val = Double.parseDouble(line.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", ""));
						ccm111Data.setChol(val+imp);
					}catch(NumberFormatException e) {
						ccm111Data.setChol(-1);
						e.printStackTrace();
					}
				}else if(line.startsWith("HDL")) {
					try {
						double val = Double.parseDouble(line.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", ""));
						ccm111Data.setHdl(val+imp);
					}catch(NumberFormatException e) {
						ccm111Data.setHdl(-1);
						e.printStackTrace();
					}
				}else if(line.startsWith("TRIG")) {
					try {
						double val = Double.parseDouble(line.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", ""));
						ccm111Data.setTrig(val+imp);
					}catch(NumberFormatException e) {
						ccm111Data.setTrig(-1);
						e.printStackTrace();
					}
				}else if(line.startsWith("CHOL/HDL")) {
					try {
						double val = Double.parseDouble(line.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", ""));
						ccm111Data.setCholHdl(val+imp);
					}catch(NumberFormatException e) {
						ccm111Data.setCholHdl(-1);
						e.printStackTrace();
					}
				}else if(line.startsWith("LDL")) {
					try {
						double val = Double.parseDouble(line.replaceAll("[A-Za-z:\\<\\>\\/\\s*]", ""));
						ccm111Data.setLdl(val+imp);
					}catch(NumberFormatException e) {
						ccm111Data.setLdl(-1);
						e.printStackTrace();
					}
				}
				
			}
			while (line != null);
			
			// Records without an ID line are dropped, and when an ID repeats within this call the
			// first record is kept.
			if(ccm111Data.getId() != null) {
				// 判断是否在list存在
				int i = 0;
				for (; i < infos.size(); i++) {
					if(ccm111Data.getId().equals(infos.get(i).getId())) {
						// 存在, 跳出该循环
						break;
					}
				}
				if(i == infos.size()) {
					// 不存在
					infos.add(ccm111Data);
				}
			}
			// Removes the record together with its six-character terminator.
			buffer.delete(0, jobEnd+6);
		}

		return infos;
	}
	
}
