package com.garvarel.device.plugin.biochemistry.mnchip;

import ca.uhn.hl7v2.HL7Exception;
import ca.uhn.hl7v2.model.Primitive;
import ca.uhn.hl7v2.model.Segment;
import ca.uhn.hl7v2.model.Type;
import ca.uhn.hl7v2.model.Varies;
import ca.uhn.hl7v2.parser.EncodingCharacters;
import ca.uhn.hl7v2.parser.PipeParser;
import ca.uhn.hl7v2.util.Terser;

/**
 * PipeParser whose segment parsing leaves field 13 of MSH, FHS and BHS and field 17 of OBR
 * unfilled.
 */
public class GarvarelHapiParser extends PipeParser {
	/**
	 * Populates a Segment from the given string, which must contain the HL7 encoded message for a single segment.
	 * 
	 * @param segment
	 *            the segment that should be populated
	 * @param segmentString
	 *            the encoded segment
	 * @param encChars
	 *            the encoding characters used
	 * @param segRep
	 *            if the segment is part of a group and repeats, the repetition number (first rep is 0)
	 * @throws HL7Exception
	 */
	@Override
	public void parse(Segment segment, String segmentString, EncodingCharacters encChars, int segRep) throws HL7Exception {

		// In delimiter-defining segments, field 1 is the separator itself and the split consumes
		// it, so split index i maps to field i + 1. For example, "MSH|^~\&|A" splits into ["MSH",
		// "^~\&", "A"], and fields[1] is MSH-2.
		boolean isMSH = isDelimDefSegment(segment.getName());
		int offset = 0;
		if (isMSH) {
			// set up the field separator field
			Terser.set(segment, 1, 0, 1, 1, String.valueOf(encChars.getFieldSeparator()));
			offset = 1;
		}

		String temp = segmentString;

		String[] fields = split(temp, String.valueOf(encChars.getFieldSeparator()));

		// fields[0] is the segment name, so parsing starts at index 1.
		for (int i = 1; i < fields.length; i++) {

			String[] reps;
			boolean isMSH2 = isDelimDefSegment(segment.getName()) && i + offset == 2;
			// field 13 of delimiter-defining segments and field 17 of OBR are left unparsed
			boolean isNoParseFiled = (isDelimDefSegment(segment.getName()) && i + offset == 13)
					|| (isObrSegment(segment.getName()) && i + offset == 17);

			// MSH-2 holds the repetition separator itself, so it is stored whole instead of being
			// split into repetitions.
			if (isMSH2) {
				reps = new String[] { fields[i] };
			} else {
				reps = split(fields[i], String.valueOf(encChars.getRepetitionSeparator()));
			}
			for (int j = 0; j < reps.length; j++) {
				int fieldpos = i + offset;
				try {
					Type parsedField = segment.getField(fieldpos, j);
					if (isMSH2) {
						Primitive msh2Prim = Terser.getPrimitive(parsedField, 1, 1);
						msh2Prim.setValue(reps[j]);
					} else if (!isNoParseFiled){
						parse(parsedField, reps[j], encChars);
					}
				} catch (HL7Exception e) {

					// The position reported is the split index i, not fieldpos.
					e.setFieldPosition(i);
					if (segRep > 1) {
						e.setSegmentRepetition(segRep);
					}
					e.setSegmentName(segment.getName());
					throw e;
				}

			}
		}

		// check if we have a OBX segment, in which case context-dependent parsing might apply
		if (segment.getClass().getName().contains("OBX")) {
			Varies.fixOBX5(segment, getFactory(), getHapiContext().getParserConfiguration());
		}
	}
	
	private static boolean isDelimDefSegment(String segmentName) {
		return segmentName.equals("MSH") || segmentName.equals("FHS") || segmentName.equals("BHS");

	}
	
	private static boolean isObrSegment(String segmentName) {
		return segmentName.equals("OBR");

	}
}
