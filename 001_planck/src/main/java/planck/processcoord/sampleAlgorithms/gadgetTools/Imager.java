/*
 * Turns a grid of float values into a greyscale picture, shows it in a window and writes it as a
 * JPEG. The path is createGraphic → readFileAscii → createImage → saveJPEG. Readers fill the
 * shared fields image, nx, ny, min and max, and createImage reads them, so a reader must run
 * first. readFile, readImage and copyImageToFloat are other ways to fill that state, and
 * callFilter passes flat arrays to MCMFilter.amss for smoothing.
 */
package planck.processcoord.sampleAlgorithms.gadgetTools;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageDecoder;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.FloatBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import javax.swing.JFrame;

public class Imager extends JFrame{

	/**
	 * Indexed [row][column], that is [y][x], and allocated by whichever reader runs.
	 */
	float[][] image;
	/**
	 * Value range found by the readers; createImage maps this range onto the grey levels.
	 */
	float min, max;
	/**
	 * Defaults of 512 are overwritten by readFileAscii and readImage, but readFile sizes its array
	 * from whatever values are current.
	 */
	int nx=512;
	int ny=512;
	BufferedImage bild, bild1;
	
	public static void main(String[] args) {
		Imager image = new Imager();
		image.createGraphic("/scratch/someuser/planck/ProC/pipes/gadget/current/results/beam.LS_square_beam_3", 
				"/scratch/someuser/planck/ProC/pipes/gadget/galaxie.jpg");
				
	}
	
	/**
	 * name1 is the ASCII grid to read and name2 the JPEG to write, at quality 80; the read must
	 * come first because it sets nx and ny, which size the flat arrays.
	 */
	public void createGraphic(String name1,String name2){
		readFileAscii(name1);
		float[] src=new float[nx*ny];
		float[] tar=new float[nx*ny];
		
		// Resolves to the 2D-to-flat overload and copies image row by row into src.
		cpField(image,src);
		
		createImage();
		
		Dimension size=new Dimension(nx,ny);
		this.setSize(size);
		this.setVisible(true);
		Graphics g= this.getGraphics();
		g.drawImage(bild,0,0,this);
		this.paint(g);
		
		try {
			saveJPEG(bild, name2, 80);
		} catch (IOException e) {
			throw new RuntimeException("Image could not be written!", e);
		}
		System.out.println(max+" "+min);
	}
	
	/**
	 * Row-major unflattening: with 3 columns, src[4] lands in tar[1][1]; the size check reads
	 * tar[0], so an empty outer array throws an index exception.
	 */
	private void cpField(float[] src, float[][] tar) throws RuntimeException{
		int curInd=0;
		if(tar.length*tar[0].length!=src.length)
			throw new RuntimeException("dimensions of the field do not match");
		
		for(int j=0; j<tar.length;j++){
			for(int i=0; i<tar[0].length; i++){
				tar[j][i]=src[curInd] ;
				curInd++;
			}
		}
	}
	
	private void cpField(float[][] src, float[] tar) throws RuntimeException{
		int curInd=0;
		if(src.length*src[0].length!=tar.length)
			throw new RuntimeException("dimensions of the field do not match");
		
		for(int j=0; j<src.length;j++){
			for(int i=0; i<src[0].length; i++){
				tar[curInd]=src[j][i] ;
				curInd++;
			}
		}
	}
	
	/**
	 * With scales 0.01 to 5 and step 0.01, amss runs round(0.5*(25-0.0001)/0.01) = 1250 steps; ny
	 * goes in as rows and nx as cols.
	 */
	private void callFilter(int nx,int ny,float[] org,float[] tar){
		float outputStep=0.01f;
		float firstScale=0.01f;
		float lastScale=5.0f;
		float Step=0.01f;
		float MinGrad=0.f;
		float[] grad=new float[nx*ny];
		float[] curl=new float[nx*ny];
		int iter=100;
		float[] tmp=new float[nx*ny];
		MCMFilter.amss(true, false, Step, MinGrad, outputStep, firstScale, lastScale, ny, nx, org, tar, curl, grad, tmp, null, null, null,  false, iter);
	}
	
	private void readFileAscii(String name){
		String wert;
		int i=0;
		int ix=0;
		int iy=0;
		BufferedReader reader = null;
		try {
		    reader = new BufferedReader(new FileReader(name));
		    String param_str;
		    // first two lines hold nx and ny, the remaining lines the values row by row
		    while ((param_str = reader.readLine()) != null) {
		    	wert=param_str.trim();
		    	if(i==0){
		    		nx=Integer.parseInt(wert);
		    	}
		    	else if(i==1){
		    		ny=Integer.parseInt(wert);
		    	}
		    	else if(i==2){
		    		// Allocated at the first value line, once both sizes are known; that value
		    		// also seeds min and max.
		    		image=new float[ny][nx];
		    		float val=Float.parseFloat(wert);
		    		image[iy][ix]=val;
		    		max=val;
		    		min=val;
		    	}
		    	else {
		    		float val=Float.parseFloat(wert);
		    		image[iy][ix]=val;
		    		if(val>max) max=val;
		    		if(val<min) min=val;	
		    	}
		    	i++;
		    	// i counts the lines read so far, so i-2 is the flat index of the next value; with
		    	// nx=4 and i=6, the next value goes to [1][0].
		    	ix=(i-2)%nx;
		    	iy=(i-2)/nx;
		    	
		    }
		    // A file holding only the two size lines fails here, then is wrapped like any other
		    // error.
		    if(i<3) throw new IOException("no values in "+name);
		} catch (Exception e) {
		    // Any parse or I/O error is printed and passed on, so no partial image is used.
		    System.err.println("File could not be read!");
		    e.printStackTrace();
		    throw new RuntimeException("File could not be read!", e);
		} finally {
		    if(reader!=null){
		    	try { reader.close(); } catch (IOException e) {}
		    }
		}
	}
	
	/**
	 * Reads raw floats through a memory map, which reads them big-endian by default, into an nx by
	 * ny grid; the i==0 checks reset min and max from the first value.
	 */
	private void readFile(String name){
		FileInputStream inp=null;
		try{
			inp=new FileInputStream(name);
			FileChannel chan=inp.getChannel();
			int size=(int) chan.size();
			MappedByteBuffer map=chan.map(FileChannel.MapMode.READ_ONLY,0,size);
			FloatBuffer flo=map.asFloatBuffer();
			image=new float[ny][nx];
			int i=0;
			int ix=0;
			int iy=0;
			while(flo.hasRemaining()){
				float val=flo.get();
				image[iy][ix]=val;
				if(i==0||val>max) max=val;
				if(i==0||val<min) min=val;
				i++;
				ix=i%nx;
				iy=i/nx;
			}
		}catch(IOException e){}
		finally{
			if(inp!=null){
				try{ inp.close(); }catch(IOException e){}
			}
		}
	}
	
	private void createImage(){
		// Single-band 8-bit grey, so band 0 gets the scaled value.
		bild=new BufferedImage(nx,ny,BufferedImage.TYPE_BYTE_GRAY);
		int maxi=0;
		  for(int j=0; j<ny; j++){
			  for(int i=0; i<nx; i++){
				    // Maps min..max onto the grey levels 0..255, so the midpoint gives 127.
				    // If max equals min, 0/0 is NaN and the int cast yields 0.
				    float val=255f*(image[j][i]-min)/(max-min);
				    int value=(int)val;
				    if(maxi<value)maxi=value;
					bild.getRaster().setSample(i,j,0,value);
		      }
		  }
	}
	
	/**
	 * Decodes a fixed JPEG, takes nx and ny from its size and allocates an empty image array of
	 * that size; it does not copy the pixels.
	 */
	private BufferedImage readImage(){
		BufferedImage mImage = null;
		FileInputStream in = null;
		try{
			in = new FileInputStream("/scratch/someuser/temp/PR_070716_1_gr.jpg");
			JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(in);
			mImage = decoder.decodeAsBufferedImage();
			in.close();
		} catch(Exception e){
			System.err.println(e.getLocalizedMessage());
			throw new RuntimeException(e);
		} finally{
			if(in!=null){
				try{ in.close(); }catch(IOException e){}
			}
		}
		ny=mImage.getHeight();
		nx=mImage.getWidth();
		image=new float[ny][nx];
		return mImage;
	}
	
	/**
	 * Makes two passes over band 0, the first for the range and the second to write
	 * (v-min)/(max-min) row-major into tar; samples 50 to 250 make 150 into 0.5. Setting the
	 * fields to 0 and 1 lets createImage map the result straight to 0..255.
	 */
	private void copyImageToFloat(BufferedImage img,float[] tar){
		int Nx=img.getWidth();
		int Ny=img.getHeight();
		float min=0;
		float max=0;
		boolean first=true;
		float wert;
		Raster ras=img.getData();
		for(int j=0; j<Ny;j++){
			for(int i=0; i<Nx; i++){
				wert=ras.getSampleFloat(i, j, 0);
				if(first||min>wert)min=wert;
				if(first||max<wert){max=wert; first=false;}
			}
		}
		int curIndex=0;
		for(int j=0; j<Ny;j++){
			for(int i=0; i<Nx; i++){
				wert=ras.getSampleFloat(i, j, 0);
				tar[curIndex]=(wert-min)/(max-min);
				curIndex++;
			}
		}
		this.min=0f;
		this.max=1f;
	}
	
	public static void saveJPEG(BufferedImage thumbImage, String name, double compression) throws IOException {
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(name));
        try {
            saveJPEG(thumbImage, out, compression);
            out.flush();
        } finally {
            // Runs even when encoding throws, so the file handle is released.
            out.close();
        }
    }
	
	public static void saveJPEG(BufferedImage thumbImage, OutputStream out, double compression) throws IOException {
      JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
      JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(thumbImage);
      // Quality is clamped to 0..100 and scaled to 0..1, so 80 becomes 0.8.
      compression=Math.max(0.0, Math.min(compression, 100.0));
      param.setQuality((float)compression / 100.0F, false);
      encoder.setJPEGEncodeParam(param);
      encoder.encode(thumbImage);
    }
	
	/**
	 * Redraws bild on every repaint of the frame.
	 */
	public void paint(Graphics g){
		super.paint(g);
		g.drawImage(bild,0,0,this);
	}
}
