// Stand-in for the iFlytek speech SDK (com.iflytek.speech.c, its obfuscated name for the speech
// module type): a speech component (such as the synthesizer) an InitListener is told about.
package com.iflytek.speech;

public interface c {
}
