package com.ixneren.common.android.media;

/**
* Hamming-windowed sinc low-pass filter working on 16 bit fixed point samples.
*/
public class HammingSincFilter {

 private FilterKernel kernel;
 /**
  * Used as cycles per sample, since designKernel doubles it for the sinc argument; 0.5 puts the
  * cutoff at Nyquist.
  */
 double cutoff; // [0.0 < cutoff < 1.0]
 private int tapCount;

 /**
  * Construct a filter with the default cutoff and tap count.
  */
 public HammingSincFilter() {
	 kernel = new FilterKernel();
     // At 0.5, sin(sinc_x) is zero at every tap except the centre, so the kernel is close to a
     // single tap.
     cutoff = 0.5;
     tapCount = 32;
	   
     designKernel();
 }

 /**
  * Design the sinc filter kernel and store it in fixed point.
  */
 final void designKernel() {
   double[] unscaled_taps = new double[tapCount];
   short[]  scaled_taps = new short[tapCount];
   
   double kernelCutoff = 2.0 * cutoff;
   double hammingStep = (2.0 * Math.PI) / tapCount;
   double sum = 0.0;

   // sample the sinc function and pass through a hamming window.
   for (int i = 0; i < tapCount; ++i) {
     // Offset from the centre tap tapCount/2; with 32 taps it runs from -16 to 15.
     double sinc_x = (i - tapCount / 2) * (Math.PI * kernelCutoff);
     // At the centre sinc_x is 0, so the limit value 1.0 is used instead of dividing by zero.
     double sinc = (sinc_x != 0) ? kernelCutoff * Math.sin(sinc_x) / sinc_x : 1.0;

     // Hamming window: 1.0 at the centre, 0.54 - 0.46 = 0.08 at offset -tapCount/2.
     double hamming = 0.54 + (0.46 * Math.cos((i - tapCount / 2) * hammingStep));
     
     unscaled_taps[i] = sinc * hamming;
     sum += unscaled_taps[i];
   }

   // scale the filter to maximum 16 bits fixed point
   double scale = 16384 / sum;
   // Scale so the taps sum to 16384 (2^14); the shift of 14 in filterSamples turns this back into
   // unity gain at DC.
   for (int i = 0; i < tapCount; ++i) {
     double d_unit = scale * unscaled_taps[i];
     // Round half away from zero before the truncating cast; the asserts only run with assertions
     // enabled.
     double rounding = (d_unit >= 0) ? 0.5 : -0.5;
     assert( d_unit + rounding >= Short.MIN_VALUE);
     assert( d_unit + rounding <= Short.MAX_VALUE );
     scaled_taps[i] = (short) (d_unit + rounding);
   }

   // find the simd friendly block counts and shift required.
   kernel.blockCount = tapCount / 8;
   // Taps past the last whole block of 8 are dropped; 32 taps keep all, 30 would keep 24.
   kernel.tapCount = kernel.blockCount * 8;  

   // write the kernel to the simd structure.
   kernel.shift = 14;
   kernel.scale = (short) Math.pow(2.0, kernel.shift);

   kernel.taps = new short[kernel.tapCount];
   System.arraycopy(scaled_taps, 0, kernel.taps, 0, kernel.tapCount);
 }

 /**
  * Filter a sequence of mono samples.
  *
  * @param out_buf_offset
  *          first index written in out_buf
  * @param out_buf
  *          receives the output sequence
  * @param in_buf_offset
  *          first index read from in_buf
  * @param in_buf
  *          the input sequence
  * @param in_count
  *          the input sample count
  * @return count of generated output samples
  */
 public final int filterSamples(int out_buf_offset, short out_buf[],
		                        int in_buf_offset, short in_buf[],
                                int in_count) {

   // Each output needs tapCount consecutive inputs; e.g. 100 inputs and 32 taps give 68 outputs,
   // reading up to in_buf_offset + 98.
   int out_count;
   
   // number of input samples required to generate one output sample.
   int filter_start = kernel.tapCount;
   
   // do we have enough samples to perform the filter?
   if (in_count < filter_start) {
     out_count = 0;
   } else {
     // get the source sample counts
     out_count = in_count - filter_start;

     // output as many samples as possible for each available tap window.
     int filter_count;
     for (int i = 0; i < out_count; ++i) {
       filter_count = 0;
       // Unrolled by four, so kernel.tapCount must be a multiple of 4; designKernel makes it a
       // multiple of 8.
       for (int j = 0; j < kernel.tapCount; j += 4) {
         filter_count += 
           in_buf[in_buf_offset + i + j + 0] * kernel.taps[j + 0] +
           in_buf[in_buf_offset + i + j + 1] * kernel.taps[j + 1] +	           
           in_buf[in_buf_offset + i + j + 2] * kernel.taps[j + 2] + 	           
           in_buf[in_buf_offset + i + j + 3] * kernel.taps[j + 3];
       }	       

       // Undo the 2^14 tap scaling, then clamp to 16 bits instead of letting the cast wrap.
       filter_count >>= kernel.shift;
       if (filter_count < Short.MIN_VALUE) {
         out_buf[out_buf_offset + i] = Short.MIN_VALUE;
       } else if (filter_count > Short.MAX_VALUE) {
         out_buf[out_buf_offset + i] = Short.MAX_VALUE;
       } else {
         out_buf[out_buf_offset + i] = (short)filter_count;
       }
     }
   }

   return out_count;
 }     
}
