/*
 * Smooths a flat row-major float image by repeated explicit update steps driven by the local
 * level-line curvature. one_step computes one update from each pixel's 3x3 neighbourhood, with
 * borders mirrored, and can also write gradient and curvature fields. number_iterations turns a
 * scale range into a step count. amss copies the input into imageD, then alternates one_step
 * between imageD and tmp that many times, and leaves the final result in imageD.
 */
package planck.processcoord.sampleAlgorithms.gadgetTools;

public class MCMFilter {
  final static float IRAC8 = 0.353553391f;
  final static float IRAC2P2 = (float)(1.0f / (2f + Math.sqrt(2f)));
  final static float IRAC2 = 0.707106781f;
  final static float RAC8P4 = 6.828427125f;

  /**
   * Reads in and writes out, which must be different arrays; grad and curv are optional outputs.
   */
  static void one_step(int ny, int nx, float[] in, float[] out, float[] grad,
                                    float[] curv, float step,
                                    float MinGrad, boolean isotrop, boolean power, boolean no_norm)
  {
    float a00,a0m,am0,amm,a10,a01,a1m,am1,a11;
    float Gxx,Gyy;
    float Gxy0,Gxy;
    float Gradnew;
    float GK;
    int x,y;
    int Xm, X1;
    int Ym, Y0, Y1;
    double fac=100.0;


    /****** Correct MinGrad ******/
    MinGrad/=IRAC2P2;
    MinGrad*=MinGrad;
    /****** end ******/


    for (y=0;y<ny;y++){
      /****** Calculate Y Indices ******/
      Y0=y*nx;
      // Mirrored borders: the last row uses y-1 in place of y+1, and the first row uses y+1 in
      // place of y-1. Both sizes must be at least 2, or index -1 would be read.
      Y1=((y<(ny-1))?(y+1):(y-1))*nx;
      Ym=((y>0)?(y-1):(y+1))*nx;
      /****** end ******/
      for (x=0;x<nx; x++){
       /****** Calculate X Indices ******/
       X1=(x<(nx-1))?(x+1):(x-1);
       Xm=(x>0)?(x-1):(x+1);
       /****** end ******/

       /****** Values and Connectivity ******/
       a11=in[X1+Y1];  a01=in[x+Y1];   a1m=in[X1+Ym];
       a10=in[X1+Y0];  a00=in[x+Y0];   a0m=in[x+Ym];
       am1=in[Xm+Y1];  am0=in[Xm+Y0];  amm=in[Xm+Ym];

       /****** end ******/

       Gxx=a10-am0+IRAC8*((a11-amm)-(am1-a1m));
       Gyy=a01-a0m+IRAC8*((a11-amm)+(am1-a1m));
       Gxy= Gyy*Gxx;
       Gxx =Gxx*Gxx;
       Gyy =Gyy*Gyy;

       /* NOTE: The factor 2 for all derivatives was skipped because it 
                dosent influence the normal vector for the level sets
       */
       Gradnew=Gxx+Gyy;

       /****** write gradient to field ******/
       if (grad!=null)
         grad[x+Y0]=IRAC2P2*(float)Math.sqrt(Gradnew);
       /****** end ******/

       if (Gradnew>MinGrad){
         // normalize by the squared gradient
         Gxx =Gxx/Gradnew;
         Gyy =Gyy/Gradnew;
         Gxy =Gxy/Gradnew;

         Gxy0=0.5F-Gxy*Gxy;

         /****** Calculating the Convolution Kernel ******/
        GK=(float)(a00*(-4.0*Gxy0)+
                        (am0+a10)*(2.0*Gxy0-Gxx)+
                        (a0m+a01)*(2.0*Gxy0-Gyy)+
                        (a11+amm)*(-Gxy0+0.5*(Gxx+Gyy-Gxy))+
                        (am1+a1m)*(-Gxy0+0.5*(Gxx+Gyy+Gxy)));

        /****** write curvature to field ******/
        if (curv!=null)
          if (grad!=null)
	    curv[x+Y0]=GK/grad[x+Y0];
	  else
            curv[x+Y0]=GK/(IRAC2P2*(float)Math.sqrt(Gradnew));
        /****** end ******/

        if (power){
          // Math.pow with exponent 1/3 gives NaN for a negative base, so the sign is split off and
          // the cube root is taken of the magnitude.
          GK*=Gradnew*IRAC2P2*IRAC2P2;
          if (GK>=0)
	      out[x+Y0]=a00+(float) step*(float)Math.pow(GK,1.0/3.0);
          else
            out[x+Y0]=a00-(float) step*(float)Math.pow(-GK,1.0/3.0);
        }
        else
          out[x+Y0]=a00+(float) step*GK;

       }
       else {
         // In a flat region the curvature is 0. With isotrop set, the kernel weights 4*IRAC2+4
         // equal RAC8P4, so the kernel sums to zero and a constant area stays unchanged.
         if (curv!=null)
	   curv[x+Y0]=0;
         if( isotrop){
                out[x+Y0]=(float)(a00+step*((amm+am1+a1m+a11)*IRAC2+
                                          (a0m+am0+a10+a01)-
                                          a00*RAC8P4)/RAC8P4);
       /************************   ########  Gaussian Filter ###############   **********************/
         }
         else
	   out[x+Y0]=a00;        //keine Glaettung wenn Gradient kleiner als Gradlimit
       }
        /****** Normalizing Curvature ******/
       if (!no_norm)
	 if (curv!=null)
	     curv[x+Y0]=(float)(curv[x+Y0]*fac+128.0);
     }
    }
  }

  /**
   * The linear case gives (last²-first²)/(2*Step). The power case gives
   * 0.75*(last^(4/3)-first^(4/3))/Step, where a firstScale of 0 or less counts as 0 because its
   * log is undefined.
   */
  static float number_iterations(boolean power, float lastScale, float firstScale, float Step){
    float Fs,Leps;

    /****** Number of steps from firstScale to lastScale ******/
    if (!power){ //linear diffusion
      Fs=lastScale*lastScale-firstScale*firstScale;
      Leps=(float)(0.5*Fs/Step);
    }
    else{  //power
      double cfs;
      if (firstScale>0)
	cfs=Math.exp(4.0*Math.log(firstScale)/3.0);
      else
	cfs=0;
      Leps=(float)(0.75*(Math.exp(4.0*Math.log(lastScale)/3.0)-cfs)/Step);
    }

    return (float)(Leps);
  }

  static void amss(boolean isotrop, boolean power, float Step, float MinGrad, float outputStep, float firstScale, float lastScale, int rows,
                                int cols, float[] image,
                                float[] imageD,
                                float[] grad,
                                float[] curv,
                                float[] tmp,
                                Object cbD, Object cbG,
                                Object cbC,
                                boolean no_norm,
                                int iterations)
  {
    float[][] flip = new float[2][];
    int w = cols;
    int h = rows;
    boolean need_CB = cbD!=null || cbG!=null || cbC!=null;
    // Adding 0.5 rounds the count, so 1249.995 becomes 1250.
    int n_iter =  (int)(number_iterations(power,lastScale,firstScale, Step) + 0.5);


    // imageD must hold at least image.length values, and rows*cols must match that length.
    System.arraycopy(image,0,imageD,0,image.length);

    int i=0;

    flip[0]=imageD;
    flip[1]=tmp;

    // kkk is the step count at which the next output is due; after each one it is recomputed for
    // the next outputStep multiple. It matters only when one of the callback objects is non-null.
    float kkk=0.5f/Step;
    float outputStepk=outputStep;
    for (int k=1;k<=n_iter;++k){
      one_step(h,w,flip[i],flip[1-i] , grad, curv, Step, MinGrad, isotrop, power, no_norm);
      i=(1-i);

      if (need_CB && (k>=kkk || k==n_iter)) {
	outputStepk+=outputStep;
        kkk=number_iterations(power,outputStepk,firstScale,Step);

      }
    }
    // After an odd number of steps the latest result sits in tmp and is copied back; after an even
    // count, such as 1250, it is already in imageD.
    if (i==1)
      System.arraycopy(flip[1],0,imageD,0,w*h);
    iterations=n_iter;
    return;
  }
}
