/*
 * Two-sided message bridge. Each side, SRC and SINK, has one lazily created output and a list of
 * registered inputs, and an output delivers to the inputs of the opposite side.
 * ConnectionController sends received messages on the SRC output and registers a SINK input for
 * data to send.
 */
package com.garvarel.medical.protocl;

import java.util.ArrayList;
import java.util.List;

public class GTunnel {
    private TunnelOutput srcOutput = null;
    private TunnelOutput sinkOutput = null;
    private List<TunnelInput> srcInput = new ArrayList<TunnelInput>();
    private List<TunnelInput> sinkInput = new ArrayList<TunnelInput>();

    /**
     * Later calls return the same output for a group; a null group gives null.
     */
    public TunnelOutput getOutput(TunnelGroup group) {
        if (group == TunnelGroup.SRC) {
            if (srcOutput == null)
                srcOutput = new TunnelOutput(group);

            return srcOutput;
        }

        if (group == TunnelGroup.SINK) {
            if (sinkOutput == null)
                sinkOutput = new TunnelOutput(group);

            return sinkOutput;
        }

        return null;
    }

    /**
     * An input on a null group is ignored, and an input registered twice is called twice.
     */
    public void registerInput(TunnelGroup group, TunnelInput input) {
        if (group == TunnelGroup.SRC) {
            srcInput.add(input);
        } else if (group == TunnelGroup.SINK) {
            sinkInput.add(input);
        }
    }

    public enum TunnelGroup {
        SRC, SINK
    }

    public interface TunnelInput<T> {
        void receiveData(T data);
    }

    public class TunnelOutput {
        private TunnelGroup group = TunnelGroup.SRC;

        public TunnelOutput(TunnelGroup group) {
            this.group = group;
        }

        // data sent on one side is delivered to the inputs of the opposite side
        public void sendData(Object object) {
            if (group == TunnelGroup.SRC) {
                for (TunnelInput input : sinkInput)
                    input.receiveData(object);
            } else if (group == TunnelGroup.SINK) {
                for (TunnelInput input : srcInput)
                    input.receiveData(object);
            }
        }
    }
}
