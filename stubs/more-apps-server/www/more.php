<?xml version="1.0" encoding="UTF-8"?>
<!-- The more-apps list as the stand-in serves it; the game's own package is left out on the device that has it. -->
<apps>
	<shortcut_dir>http://127.0.0.1:8766/icons</shortcut_dir>
	<item>
		<name>Cloud Hopper</name>
		<package>com.example.cloudhopper</package>
		<icon>cloud.png</icon>
		<link>market://details?id=com.example.cloudhopper&amp;gensub=gvn</link>
		<desc>Jump from cloud to cloud.</desc>
	</item>
	<item>
		<name>Brick Stacker</name>
		<package>com.example.bricks;com.example.bricks.free</package>
		<icon>bricks.png</icon>
		<link>market://details?id=com.example.bricks</link>
		<desc>Stack them high.</desc>
	</item>
	<item>
		<name>This game</name>
		<package>com.elvalio.pgntyb</package>
		<icon>game.png</icon>
		<link>market://details?id=com.elvalio.pgntyb&amp;gensub=gvn</link>
	</item>
</apps>
