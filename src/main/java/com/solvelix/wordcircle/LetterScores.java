package com.solvelix.wordcircle;

/**
 * Static packed trie. A node is stride ints of child-letter bits followed by one entry per set
 * bit. Negative entries end a word. rootNodes holds one root per word length.
 */
class LetterScores implements ResultCallback3
{
	static int stride;
	// 1: finished without data, 2: waiting for the data, 3: loaded
	static int state;
	static int[] rootNodes;
	static int[] alphabet;
	static int[] nodeTable;
	static int[] hashTable;
	static ByteBufferReader source;
	static CharMap charMap;
	static LetterScores instance;
	static String dataName;
	static int[] hashSeeds = {0,1,1,2,1,2,2,3,1,2,2,3,2,3,3,4}; // set bits per nibble
	static String resultWord;
	
	public static int validateWord( String word, int value )
	{
		// Validates word and marks each node in the selected branch.
		// Length must be in the range 2..15
		final int wordLen = word.length();
		// Lengths outside 2..15 return 0 without touching the table.
		if( wordLen<=15 && wordLen>=2 )
		{
			int node = rootNodes[wordLen];
			// For lengths up to 3, a root of 0 is still walked, since 0 is a valid table index.
			if( wordLen>3 && node==0 )
				return 0; // No words of this length have been stored, so fail.
			final int lastCharIndex = wordLen-1;
			if( node>=0 )
			{
				for( int i=0; i<=lastCharIndex; ++i )
				{
					node=nextNodeOrMark( node, (int)word.charAt(i), value );
					if( node<=0 )
						return 0; // Failed mid-way through word.
				}
			}
		}
		// Every path returns 0; the effect is the marks written into nodeTable.
		return 0;
	}

	public static int nextNodeOrMark( int node, int ch, int value )
	{
		final int offset = charMap.indexOf( ch );
		final int child = findChildIndex( node, offset );
		if( child==0 )
		{
			return 0;
		}
		// A negative entry ends a word. It is overwritten with -value, so a positive value keeps
		// it negative and stops the caller's loop.
		final int mark = nodeTable[child];
		if( mark<0 )
		{
			// Mark the node with the negated value.
			return (nodeTable[child] = -value);
		}
		return mark;
	}

	public static int loadDictionary( ByteBufferReader buffer )
	{
		int dumpSize = 0;
		
		initTables();
		
		if (buffer!=null)
		{
			String json = "";

			state=3;
			
			// The JSON header ends where its outermost braces close.
	       	String jsonStr = "";
	       	int nest=0;
			for(int i=0;i<buffer.getCapacity();i++)
			{
		    	String ch = buffer.readString( i, 1, "utf8" );
		    	jsonStr+=ch;
		    	if( ch.compareTo("{")==0 )
		    	{
		    		nest++;
		    	} else if( ch.compareTo("}")==0 )
		    	{
		    		nest--;
		    		if( nest==0 )
		    		{
		    			break;
		    		}
		    	}
			}
			
			dumpSize = jsonStr.length();
			json = jsonStr;
			JsonObject2 jsonRoot = new JsonObject2();
			jsonRoot.parseFrom( json );

			JsonArray2 of = jsonRoot.getArray( "of" );
			// The first element of "dl" is the number of ints in the node table.
			int dl = jsonRoot.getArray( "dl" ).getIntOrDefault( 0, 0 );
			
			JsonArray2 uc = jsonRoot.getArray( "uc" );
			JsonObject2 cm = jsonRoot.getObject( "cm" );

			// Upper and lower case map to the same index 0..25. All 26 bits fit one int, so stride
			// is 1.
			if( uc==null || cm==null )
			{
				// Without a character map, use the letters a to z.
				alphabet=new int[26];
				CharMap map = new CharMap();
				map.init();
				charMap = map;
				stride = 1; // 1 32-bit INT member packed to a 32 bit boundary.
				for( int i=0;i<26;i++ )
					{
						alphabet[i]=97+i;
						charMap.put( 97+i, i );
						charMap.put( MiscUtils.toUpperChar(97+i), i );
					}
				
			} else
			{
				int maxChar = 0;
				for( int i=0; i<uc.size(); ++i )
				{
					int cc = uc.getIntOrDefault( i, 0 );
					if( cc>maxChar )
					{
						// found new top char code.
						maxChar = cc;
					}
				}
				
				// Stride is the number of 32bit values per node.
				stride = (StringUtil.getLength(alphabet=new int[uc.size()]))/32+1;
				
				for( int i=0;i<uc.size();i++ )
				{
					int cc = uc.getIntOrDefault( i, 0 );
					alphabet[i]=cc; // record char code for alphabet.
				}
				
				CharMap map = new CharMap();
				map.init();
				charMap = map;
				// Run through character map from JSON and apply values to set.
				StringIterator2 iter = cm.getEntries().iterator();
				while( iter.hasNext() )
				{
					String keyStr = iter.next();
					// Keys are decimal char codes. A key that isn't a number throws
					// NumberFormatException.
					int key = Integer.parseInt( keyStr.trim() );
					int value = cm.getInt( keyStr, 0 );
					charMap.put( key, value );
				}
			}
			
			// Replaces the 16-entry table from initTables(). Lookups index it by word length, so
			// "of" needs at least 16 entries.
			rootNodes = new int[of.size()];
			for( int i=0;i<of.size();i++ )
			{
				rootNodes[i] = of.getIntOrDefault( i, 0 );
			}
			
			nodeTable = new int[dl];
			buffer.readInts( dumpSize, nodeTable, 0, dl );
			
			return 0;
		}
		
		// No data still counts as loaded (state 1). The tables stay as initTables() left them.
		state=1;

		return 0;
	}
	
	public static int loadFromAssets( String fileName )
	{
		dataName = fileName;
		source = ByteBufferReader.open( "monkey://data/" + fileName );
		loadDictionary( source );
		return 0;
	}
	
	/**
	 * Starts an asynchronous open. isWriting() stays true until handle() loads the result.
	 */
	public static int saveDictionary( String fileName )
	{
		// Requests the data file; handle() receives the result.
		
		dataName = fileName;
		state = 2;
		// One shared instance serves as the callback for every request.
		if( LetterScores.instance==null )
		{
			LetterScores inst = new LetterScores();
			inst.getInstance();
			LetterScores.instance = inst;
		}
		ByteBufferReader.openWith( "monkey://data/" + fileName, LetterScores.instance );
		
		return 0;
	}

	public static String generateWord(int wordCount, int loBit, int hiBit)
	{
		int wordLen = wordCount;
		if( wordLen<2 || wordLen>15 )
		{
			// Out-of-range lengths get a random length of 2 plus up to 14, truncated to an int.
			wordLen = (int)(2.0f+RandomUtil.randomUpTo( 14.0f ));
		}
		resultWord = "";
		if( hiBit < loBit ) // the upper bound is at least the lower one.
			hiBit = loBit;
		final int root = rootNodes[wordLen];
		if( wordLen>3 && root==0 )
			return resultWord; // No words of this length have been stored.
		// resultWord stays "" when no word in the weight range exists.
		collectWords( "", root, loBit, hiBit );
		return resultWord;
	}
	
	@Override
	public final void handle( ByteBufferReader buf, String key )
	{
		if( buf!=null )
		{
			loadDictionary( buf );
		} else
		{
			// On failure, retries the same path with a synchronous open.
			loadFromAssets( LetterScores.dataName );
		}
	}
	
	public final LetterScores getInstance()
	{
		return this;
	}

	public static boolean isWriting()
	{
		if( LetterScores.state==2 )
		{
			return true;
		}
		return false;
	}
	
	public static boolean isLoaded()
	{
		if( LetterScores.state==3 ||
			LetterScores.state==1 )
		{
			return true;
		}
		return false;
	}
	
	public static int nextNode( int node, int ch )
	{
		final int offset = charMap.indexOf( ch );
		return getChildNode( node, offset );
	}
	
	public static int getChildNode( int node, int nchar )
	{
		final int nodeTableIndex = findChildIndex( node, nchar );
		if( nodeTableIndex==0 )
			return 0;
		return nodeTable[nodeTableIndex];
	}
	
	/**
	 * Letter offset o is bit o%32 of int o/32. The child entry follows the bitmap at its set-bit
	 * rank. Example: stride 1, bits 0, 2 and 5 set, offset 5 gives node+1+2. 0 means no child,
	 * since a real child is always past node.
	 */
	public static int findChildIndex( int node, int offset )
	{
		if( node<0 )
			return 0; // no node to search from.
		final int nf=offset/32;
		final int ofs=offset%32;
		final int nn = node+nf;
		if( nn>StringUtil.getLength(nodeTable) )
		{
			return 0; // end of table reached
		}
		final int tnn = nodeTable[nn];
		final int bn = 1<<ofs;
		if( (bn&(tnn))==0 )
		{
			return 0; // bit not set, so this is an invalid character.
		}
		// Count the set bits before this character to find the child's position.
		int cumulative = 0;
		for( int i=0;i<nf;i++ )
		{
			cumulative+=LetterScores.hashBitCount( nodeTable[node+i] );
		}
		cumulative+=LetterScores.hashBits( nodeTable[nn], ofs );
		return node+stride+cumulative;
	}

	public static int walkPath( int node, String word, int xi, int n )
	{
		if( node<0 )
			return 0;
		for( int d=xi;d<=n;++d )
		{
			node=nextNode( node, word.charAt(d) );
			if( node<=0 )
				return node;
		}
		return node;
	}

	public static int isWordPrefix( String word )
	{
		return checkWordPrefix( word, word.length() );
	}
	
	public static int checkWordPrefix( String word, int length )
	{
		if( length>15 || length<2 )
			return 0; // length out of range.
		final int root = rootNodes[length];
		final int found = walkPath( root, word, 0, length-1 );
		// Returns the negated word-end entry for a complete word, and 0 when the walk fails or
		// stops on an inner node.
		return -(found<=0 ? found : 0);
	}

	public static int rootForLength( int length )
	{
		if( length<=15 && length>=2 )
			return rootNodes[length];
		return -1;
	}
	
	public static int hashBitCount( int value )
	{
		// Splits the int into bits 0-12, 13-25 and 26-31 and sums their table entries.
		return hashTable[value & 0x1FFF]+ hashTable[(value>>13) & 0x1FFF] + hashTable[(value>>26) & 0x3F];
	}

	public static int hashBits( int value, int numBits )
	{
		// Only the lowest numBits bits are counted.
		int mask = Integer.MAX_VALUE;
		if( numBits>31 )
			numBits = 31;
	    int nshift = 31-numBits;
	    mask=(mask>>nshift) & 0x7FFFFFFF;
	    return LetterScores.hashBitCount( value&mask );
	}

	/**
	 * Entry i sums hashSeeds for each 4-bit group of i up to its
	 * highest nonzero one, e.g. 0x123 sums seeds 3, 2 and 1.
	 */
	public static int initTables()
	{
		rootNodes = new int[16];
		hashTable = new int[8192]; // sums of the nibble values of each 13-bit index
		for( int i=0;i<8192;++i )
		{
			hashTable[i]=hashSeeds[i & 0x0F];
			if( i>=16 )			{	hashTable[i]+=hashSeeds[ ((i>>4) & 0x0F) ];
			if( i>=256 )			{	hashTable[i]+=hashSeeds[ ((i>>8) & 0x0F) ];
			if( i>=4096 )			{	hashTable[i]+=hashSeeds[ ((i>>12) & 0x0F) ];
			}}}
		}
		return 0;
	}

	/**
	 * Random depth-first search. It tries untried children in random order and stops at the first
	 * word whose end value lies in the range.
	 */
	public static int collectWords( String wordBase, int node, int minWeight, int maxWeight )
	{
		// Recurses into the tree, picking random untried children, until a word
		// whose end value lies within the weight range is found.
		if( node<0 )
		{
			// End of a word: keep it if its value lies within the range.
			if( MathUtils.abs(node)>=minWeight && MathUtils.abs(node)<=maxWeight )
			{
				resultWord = wordBase;
			}
			return 0;
		}
		
		IntList trytofindnext = new IntList();
		trytofindnext.clearAll();
		
		int bitCount = 0;
		for( int i=0;i<stride;++i )
		{
			bitCount += hashBitCount( nodeTable[node+i] );
		}
		while( bitCount>0 )
		{
			// Pick one of the children not tried yet.
			int rand = (int)RandomUtil.randomUpTo( bitCount );
			int charIndex = 0;
			int cty = stride;
			for( ;; ++charIndex )
			{
				if( charIndex>=StringUtil.getLength(alphabet) )
				{
					// If the scan runs past the alphabet, letter 0 is used.
					charIndex = 0;
					break;
				}
				int iSub = charIndex/32;
				int iRem = charIndex%32;
				int value = nodeTable[iSub+node];
				int mask = 1<<iRem;
				if( (value&mask)==mask )
				{
					// Each set bit is a child; tried children still count for the index.
					if( !trytofindnext.contains(charIndex) )
					{
						if( rand==0 )
						{
							trytofindnext.add(charIndex);
							break;
						}
						--rand;
					}
					++cty;
				}
			}
			// Each pass consumes one child, so the loop ends once every child has been tried.
			--bitCount;
			
			String newWordBase = wordBase+(char)(alphabet[charIndex]);
			collectWords( newWordBase, nodeTable[cty+node], minWeight, maxWeight );
			if( resultWord.compareTo("")!=0 )
			{
				return 0; // The final word has been found, so we can exit the search.
			}
		}

		return 0;
	}

}
