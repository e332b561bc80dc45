/*
 * Wraps the given source in the chain of effects for each voice preset. UNCHANGED reaches the
 * default branch and returns the source as it is.
 */
package com.ixneren.common.android.media;

public enum VoiceEffect {
    UNCHANGED, SLOWER, FASTER, CHIPMUNK, CAT, CHILD, ROBOT, JOHN, NANCY, MEGAPHONE, ROGER, TINA;

    public static AudioSource applyEffect(VoiceEffect voiceEffect, AudioSource as) {
   
	    switch (voiceEffect) {
	    case MEGAPHONE:
			as = new GainEffect(new WarbleEffect(as,20.0f, 14, 0.6f, 0.6f), 2.0f);	
			break;
	    	
	    case SLOWER:
	    	as = new TempoEffect(as, 0.75f);
	    	break;
	    	
	    case FASTER:
	    	as = new TempoEffect(as, 1.5f);
	    	break;
	    	
	    case CHIPMUNK:
	    	as = new ResampleEffect(as, 2.0f);
	    	break;
	    	
	    case CAT:
	    	as = new ResampleEffect(as, 1.7f);
	    	break;
	    	
	    case ROBOT:
	    	as = new WarbleEffect(as,4.0f, 8, 0.9f, 0.8f);
	    	break;
	    	
	    // CHILD, NANCY and JOHN pair a TempoEffect factor with its reciprocal in the
	    // ResampleEffect; for example, CHILD uses 0.8 and 1.25.
	    case CHILD:
	    	as = new ResampleEffect(new TempoEffect(as, 0.8f), 1.0f/0.8f);
	    	break;
	    	
	    case NANCY:
	    	as = new ResampleEffect(new TempoEffect(as, 0.9f), 1.0f/0.9f);
	    	break;
	    	
	    case JOHN:
	    	as = new ResampleEffect(new TempoEffect(as, 1.3f), 1.0f/1.3f);
	    	break;
	    	
	    case ROGER:
	    	as = new ResampleEffect(new WarbleEffect(as, 4.0f, 8, 0.6f, 0.6f), 0.7f);
	    	break;
	    	
	    case TINA:
	    	as = new ResampleEffect(new TempoEffect(as, 0.6f), 1.5f);
	    	break;
		default: // no effect
		}

		return as;
    }
}
