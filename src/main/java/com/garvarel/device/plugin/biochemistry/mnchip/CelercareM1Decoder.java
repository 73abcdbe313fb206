/*
 * Rebuilds HL7 v2.3.1 ORU^R01 result messages from a raw byte stream and turns each one into a
 * CelercareM1Data record. decode collects bytes until each carriage return, turns that run into
 * text with the GBK charset and adds it to a string buffer. parseData then cuts out complete
 * blocks that end in 0x1C plus carriage return, parses them with GarvarelHapiParser, and fills in
 * the sample flags, analyte values and a type code. Records go to the decoder returned by
 * getDecoder(). init empties both buffers; it is also called when more than 10 KB of text builds
 * up without yielding a record.
 */
package com.garvarel.device.plugin.biochemistry.mnchip;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.v231.group.ORU_R01_OBXNTE;
import ca.uhn.hl7v2.model.v231.group.ORU_R01_ORCOBRNTEOBXNTECTI;
import ca.uhn.hl7v2.model.v231.group.ORU_R01_PIDPD1NK1NTEPV1PV2ORCOBRNTEOBXNTECTI;
import ca.uhn.hl7v2.model.v231.message.ORU_R01;
import ca.uhn.hl7v2.model.v231.segment.OBR;
import ca.uhn.hl7v2.model.v231.segment.OBX;
import ca.uhn.hl7v2.parser.Parser;

import com.garvarel.medical.protocl.BytesToMessageDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CelercareM1Decoder extends BytesToMessageDecoder{

	/**
	 * Decoded text waiting for a complete block; parseData consumes it from the front and leaves
	 * any incomplete tail in place for the next call.
	 */
	StringBuilder buffer = new StringBuilder();
	/**
	 * Raw bytes received since the last carriage return. Keeping them as bytes means a multibyte
	 * GBK character split across reads is decoded only once it is whole.
	 */
	ByteBuffer bytesBuffer = ByteBuffer.allocate(256);


	/**
	 * Resets the base state and empties both buffers, which discards any partial message; the byte
	 * buffer keeps whatever capacity it has grown to.
	 */
	@Override
	public void init() {
		super.init();
		buffer.delete(0, buffer.length());
		((Buffer) bytesBuffer).clear();
	}

	/**
	 * Accepts chunks of any size; bytes after the last carriage return stay in bytesBuffer until a
	 * later call completes the line.
	 */
	@Override
	public void decode(byte[] bytes) {
		if (bytes == null) {
			return;
		}
		try {
			for (byte value : bytes) {
				int len = bytesBuffer.position();
				// A full buffer is replaced by one 256 bytes larger that holds the same bytes.
				// Position equals capacity here, so copying the whole backing array copies exactly
				// the content, e.g. 256 bytes into a 512-byte buffer that is left at position 256.
				if (len >= bytesBuffer.capacity()) {
					ByteBuffer copy = ByteBuffer.allocate(bytesBuffer.capacity() + 256);
					copy.put(bytesBuffer.array());
					((Buffer) bytesBuffer).clear();
					bytesBuffer = copy;
				}
				bytesBuffer.put(value);
				// \r
				if (13 == value) {
					// The position now includes the carriage return, so the appended text ends
					// with '\r', which parseData needs in order to recognise 0x1C plus '\r' as a
					// block end.
					len = bytesBuffer.position();
					buffer.append(new String(bytesBuffer.array(), 0, len, "GBK"));
					((Buffer) bytesBuffer).clear();
				}
			}
		} catch (UnsupportedEncodingException e) {
			// If GBK is unavailable, the loop stops at the first carriage return and the rest of
			// this chunk is lost; parsing below still runs on text already buffered.
			e.printStackTrace();
		}

		List<CelercareM1Data> result = parseData();
		if (result != null && result.size() > 0) {
			getDecoder().decode(result);
		}

		// With no record parsed and more than 10240 characters buffered, everything is discarded,
		// so text that never reaches a block end cannot grow without limit.
		if ((result == null || result.size() == 0) && buffer.length() > 10 * 1024) {
			init();
		}
	}

	/**
	 * Returns one record for each complete block at the front of the buffer, in arrival order; an
	 * empty list means no block was complete or usable.
	 */
	private List<CelercareM1Data> parseData() {
		List<CelercareM1Data> list = new ArrayList<CelercareM1Data>();
		do {
			String value = buffer.toString();
			// a message block ends with 0x1C followed by \r
			int index = value.indexOf(28);
			// No terminator yet, so the whole buffer is kept.
			if (index < 0) {
				return list;
			}
			// Example: with 0x1C at index 40 followed by '\r', substring(1, 40) yields the text
			// between the first character and the terminator, and delete(0, 42) below removes the
			// block through the '\r'.
			if ((index + 1 < value.length()) && (value.charAt(index + 1) == '\r') && (index >= 0)) {
				value = buffer.substring(1, index);
				// A new parser is made for each block; it skips MSH-13 and OBR-17 but otherwise
				// parses the way the pipe parser does.
				Parser parser = new GarvarelHapiParser();
				try {
					ORU_R01 oru_r01 = (ORU_R01) parser.parse(value);
					// The no-argument group getters return the first repetition, so only the first
					// patient/order group produces a record.
					ORU_R01_PIDPD1NK1NTEPV1PV2ORCOBRNTEOBXNTECTI pidpd1nk1ntepv1pv2orcobrnteobxntecti = oru_r01.getPIDPD1NK1NTEPV1PV2ORCOBRNTEOBXNTECTI();
					if (pidpd1nk1ntepv1pv2orcobrnteobxntecti != null) {
						ORU_R01_ORCOBRNTEOBXNTECTI orcobrnteobxntecti = pidpd1nk1ntepv1pv2orcobrnteobxntecti.getORCOBRNTEOBXNTECTI();
						if (orcobrnteobxntecti != null) {
							CelercareM1Data data = new CelercareM1Data();

							OBR obr = orcobrnteobxntecti.getOBR();
							if (obr != null) {
								// OBR-18 text sets one bit for each flag found: hemolysis 0x01,
								// jaundice 0x02, lipemia 0x04. For example, text containing 溶血 and
								// 脂血 gives 5. Without an OBR segment the sample character is never
								// set.
								String temp = obr.getObr18_PlacerField1().getValue();
								int sampleCharacter = 0;
								if (temp != null) {
									//溶血
									if (temp.contains("溶血")) {
										sampleCharacter = sampleCharacter | 0x01;
									}
									//黄疸
									if (temp.contains("黄疸")) {
										sampleCharacter = sampleCharacter | 0x02;
									}
									//脂血
									if (temp.contains("脂血")) {
										sampleCharacter = sampleCharacter | 0x04;
									}
								}
								data.setSampleCharacter(sampleCharacter);
							}

							List<ORU_R01_OBXNTE> obxnteall = orcobrnteobxntecti.getOBXNTEAll();
							// A value of -1 means no code yet. Only the first OBX whose OBX-3
							// identifier parses as an integer sets it; codes in later OBX segments
							// are ignored.
							int biochemistryCode = -1;
							if (obxnteall != null) {
								for (ORU_R01_OBXNTE oXBorNTE : obxnteall) {
									OBX obx = oXBorNTE.getOBX();
									if (obx == null) {
										continue;
									}
									if (biochemistryCode < 0) {
										try {
											biochemistryCode = Integer.parseInt(obx.getObservationIdentifier().getCe1_Identifier().getValue());
										} catch (NumberFormatException e) {
										}
									}
									// The OBX-4 sub-ID picks the analyte and the first OBX-5 value
									// is read as a double. Unknown sub-IDs and non-numeric values
									// are skipped, and a repeated sub-ID overwrites the earlier
									// value.
									if ("TP".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setTp(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("ALB".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setAlb(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("GLO".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setGlo(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("A/G".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setAlbGlo(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("TBIL".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setTbil(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("DBIL".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setDbil(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("IBIL".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setIbil(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("ALT".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setAlt(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("AST".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setAst(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("GGT".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setGgt(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("ALP".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setAlp(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("CK".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setCk(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("CK-MB".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setCkMb(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("LDH".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setLdh(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("a-HBDH".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setAHbdh(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("AMY".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setAmy(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("CRE".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setCre(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("UREA".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setUrea(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("UA".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setUa(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("tCO2".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setCo2(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("K+".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setK(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("Na+".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setNa(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("Ca2+".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setCa2(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("P".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setP(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("Mg2+".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setMg2(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("Cl-".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setCl(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("TG".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setTg(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("CHOL".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setChol(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("HDL-C".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setHdlC(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("LDL-C".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setLdlC(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("GLU".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setGlu(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									} else if ("GSP".equals(obx.getObservationSubID().getValue())) {
										try {
											data.setGsp(Double.parseDouble(obx.getObservationValue(0).getData().toString()));
										} catch (NumberFormatException e) {
										}
									}
								}
								// Codes 0, 7, 10 and 207 all map to 19. Any code not listed,
								// including -1, leaves the type unset.
								switch (biochemistryCode) {
								case 7:
								case 207: {
									data.setBiochemistryType(19);
									break;
									}
								case 0:
								case 10: {
									data.setBiochemistryType(19);
									break;
								}
								case 9:
									data.setBiochemistryType(62);
									break;
									
								case 3:
									data.setBiochemistryType(4);
									break;
								
								case 1:
									data.setBiochemistryType(1);
									break;
								
								case 5:
									data.setBiochemistryType(8);
									break;
								
								case 2:
									data.setBiochemistryType(2);
									break;
									
								case 6:
									data.setBiochemistryType(16);
									break;
									
								case 8:
									data.setBiochemistryType(54);
									break;
								}
								
								// The record is added whenever the OBX list is non-null, even if
								// no analyte matched.
								list.add(data);
							}
						}
					}
				} catch (HL7Exception e) {
					// A message the parser rejects is printed and dropped; the block is still
					// removed below, so it cannot hold up later blocks.
					e.printStackTrace();
				}
				// Removes the leading character, the message, the 0x1C and its '\r' in one step.
				buffer.delete(0, index + 2);
			} else if (index + 1 < value.length()) {
				// A 0x1C not followed by \r ends no block, so the text up to it is dropped.
				buffer.delete(0, index + 1);
			} else {
				// The 0x1C is the last character, so the byte after it may still arrive; the
				// buffer is kept intact.
				return list;
			}
		}
		while (buffer.length() > 0);
		// Reached only when the buffer has been emptied exactly.
		return list;
	}
}
