package utilities;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

class CMessage
{   
	private Socket sock;
	private int port;
	private DataInputStream reader;
	private BufferedWriter writer;

	public static final String LEVEL1_SEP = "###";
	public static final String LEVEL2_SEP = "!!!";
	public static final String LEVEL3_SEP = "$$$";

	public static final int I_LIC_HELLO = 10;
	public static final int I_LIC_DELETE = 11;
	public static final int I_LIC_DELETE_RESPONSE = 12;
	public static final String LIC_HELLO = Integer.toString(I_LIC_HELLO);
	public static final String LIC_DELETE =
	                       Integer.toString(I_LIC_DELETE);
	public static final String LIC_DELETE_RESPONSE =
	                       Integer.toString(I_LIC_DELETE_RESPONSE);
	
	public static final int I_UPDATE_HELLO = 20;
	public static final int I_UPDATE_FIELDS = 21;
	public static final int I_UPDATE_COMMIT = 22;

	public static final String UPDATE_HELLO = Integer.toString(I_UPDATE_HELLO);
	public static final String UPDATE_FIELDS = Integer.toString(I_UPDATE_FIELDS);
	public static final String UPDATE_COMMIT = Integer.toString(I_UPDATE_COMMIT);
	
	public static final String CHAP_PROTOCOL_ID = "49699";
	public static final String MD5_ALGO_ID = "5";

	public static final String CLIENT_VER = "2.0" ;
	public static final String SERVER_ERROR = "error";
	public static final String SERVER_SUCCESS = "success";
	public static final int CLIENT_ERROR =1;
	public static final int CLIENT_SUCCESS = 0 ;

	public static final int TAG_ERROR_LOG_FILE = 30;                         
	public static final int TAG_SKLM_PORT = 31;
	public static final int TAG_PORT = 32;
	public static final int TAG_RESPONSE_LOG = 33;
	public static final int TAG_PROTOCOL = 34;    
	public static final int TAG_AUTHENTICATED_USERS = 35;
	public static final int TAG_ALLOWED_SITES = 36;
	public static final int TAG_BLOCKED_SITES = 37;
	    
   
	public CMessage()
	{	
	}
	
	public void open(URL url)
	{                   	 
		String hostName = url.getHost();
		port = url.getPort(); 
		if(port == -1) 
			port = 80; 			
		try
		{    
			sock = new Socket(hostName, port);
			reader = new DataInputStream(sock.getInputStream());
			writer = new BufferedWriter(new OutputStreamWriter(sock.getOutputStream()));       
			sock.setKeepAlive(true);
			sock.setSoTimeout(5000);
		}
		catch(IOException io)
		{}
	}
		
	public void close()
	{          
   		try 
		{                                    
			if (reader!=null)
			{reader.close();}
   			if (writer!=null)
			{writer.close();}
   			if (sock!=null)
			{sock.close();}
        }
        catch (IOException t)
		{}
	}
	
	public boolean send(String message)
	{
		// open failed, so there is no connection to write to
		if(writer == null)
			return false;
		try
		{   
			writer.write(message);  
			writer.flush(); 
			return true;
		}
		catch(IOException io)
		{ 
			return false;
		}	
	}
    
	public String recv()
	{
		byte[] b = new byte[512];
		int count = 0;
		
		try
		{                             
			// Reads until the reply is whole, the connection ends or the buffer is full; without
			// a connection (open failed) nothing is read.
			while(reader != null && count < b.length && !isWhole(new String(b, 0, count)))
			{
				int read = reader.read(b, count, b.length - count);
				if(read == -1)
					break;
				count += read;
			}
		}     
		catch(EOFException eof)
		{}           
		catch(IOException io)
		{}
		// A reply cut short by a failed read or a closed connection is refused as an empty one.
		if(!isWhole(new String(b, 0, count)))
			return "";
		                         
		int index = b.length-1;

		while(!(b[index] == '#' & b[index-1] == '#' & b[index-2] == '#') & index>2)
				index--;
		byte[] message = new byte[index+1];
		for(int i=0; i<=index; i++)
						message[i] = b[i];
		return new String(message);
	}

	public boolean isSucess(String sep, String result)
	{ 
		Vector resVector = new Vector(2, 1);

		//	split the server response to get the protocol, success or error message.
		if(result == null)
			return false;
		 resVector = splitMessage(sep, result);
		 
		// this is a success message from the server.
		if(resVector.size() > 1 && resVector.elementAt(1).toString().compareTo(CMessage.SERVER_SUCCESS) == 0)
			return true;
        
		else
			return false;
	}
    
	public boolean isError(String sep, String result)
	{  
		Vector resVector = new Vector(2, 1);

		//	split the server response to get the protocol, success or error message.
		if(result != null && result.trim().length() != 0)
		{
			resVector = splitMessage(sep, result);
		}
		else
		{
			return false;
		}

		if(resVector.size() > 1 && resVector.elementAt(1).toString().compareTo(CMessage.SERVER_ERROR) == 0)
			return true;
        
		else
			return false;
	}

	/** A success reply holds four separators and an error reply three; the last one ends it. */
	private boolean isWhole(String reply)
	{
		int separators = reply.split(Pattern.quote(LEVEL1_SEP), -1).length - 1;
		return separators >= 4 || (separators == 3 && isError(LEVEL1_SEP, reply));
	}

	public String constructMessage(String sep, Vector entries) 
	{
		String message = "";
		

   			// Construct the message with vector elements                        
   			// for the given separator.
			
			for(int i=0; i<entries.size(); i++)         
				message = message + sep + entries.elementAt(i);
			
				message = message + sep; 
			return message;
	}
    
	public Vector splitMessage(String sep, String str)
	{                   
		// on Mac the response is split with a StringTokenizer
		if(System.getProperty("os.name").indexOf("Mac") != -1)
		{
			Vector entries = new Vector(2, 1);                       
			// To tokenize the incoming response                        
			StringTokenizer tok = new StringTokenizer(str, sep);
			while(tok.hasMoreTokens())  
				entries.addElement(tok.nextToken());                        
			return(entries);
		}
		else
		{
			Vector entries = new Vector(2, 1);
			// the separator is literal text, not a regular expression
			String[] temp = str.split(Pattern.quote(sep));
			for(int i=0; i<temp.length; i++)                                    
			{					
				if(temp[i].length() != 0)
				entries.addElement(temp[i]);
			}
			return(entries);
		}            
	}    
}
