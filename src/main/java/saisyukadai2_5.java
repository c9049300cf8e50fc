/*
 * Runs a JavaFX drawing-practice window: one menu loads one of eight sample pictures into an image
 * view beside a 400×400 canvas, and a second menu sets a glow level on that picture. Mouse presses
 * and drags on the canvas stamp filled circles whose color and diameter come from the brushColor
 * and brushSize fields, which the color and size radio-button handlers overwrite. A reset button
 * repaints the canvas white, and a save button snapshots it to a PNG named from the text field,
 * reporting the outcome in a label. All handlers share the instance fields and rely on start
 * having already set cv and graphics.
 */
import java.io.File;

import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.effect.Glow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.image.WritableImage;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;

import javax.imageio.ImageIO;

/**
 * Fields are declared at the bottom; sampleView, tf1, lb1 and glow are built when the instance is
 * constructed, so they already exist when start places them in the layout.
 */
public class saisyukadai2_5 extends Application {

  /**
   * Builds every control, wires each group of controls to one shared handler instance and sets the
   * initial brush state before showing the stage, so no handler can run before cv, graphics,
   * brushColor and brushSize are set.
   */
  public void start(Stage stage) throws Exception {  // ★画面生成

    //メニューバーの生成
    MenuBar menu = new MenuBar();
    Background bg = new Background(new BackgroundFill(Color.YELLOWGREEN, null, null));
    menu.setBackground(bg);

    //メニューを生成
    Menu menu1 = new Menu("お手本");
    Menu menu2 = new Menu("お手本の明るさ");
    menu2.setId("22");

    //メニューに下の階層のメニューを生成
    RadioMenuItem m11 = new RadioMenuItem("たこ");
    RadioMenuItem m12 = new RadioMenuItem("いか");
    RadioMenuItem m13 = new RadioMenuItem("牛");
    RadioMenuItem m14 = new RadioMenuItem("豚");
    RadioMenuItem m15 = new RadioMenuItem("ラクダ");
    RadioMenuItem m16 = new RadioMenuItem("パンダ");
    RadioMenuItem m17 = new RadioMenuItem("サーバル");
    RadioMenuItem m18 = new RadioMenuItem("バク");

    RadioMenuItem m21 = new RadioMenuItem("通常");
    RadioMenuItem m22 = new RadioMenuItem("明るく");

    //IDを設定,これによりどのメニューがクリックされたかわかる
    m11.setId("tako");
    m12.setId("ika");
    m13.setId("ushi");
    m14.setId("buta");
    m15.setId("rakuda");
    m16.setId("panda");
    m17.setId("serval");
    m18.setId("baku");

    // MyEventHandler1 maps id "0" to glow level 0 and id "22" to glow level 0.2.
    m21.setId("0");
    m22.setId("22");

    //ラジオボタンのグループ化
    ToggleGroup group1 = new ToggleGroup();
    m11.setToggleGroup(group1);
    m12.setToggleGroup(group1);
    m13.setToggleGroup(group1);
    m14.setToggleGroup(group1);
    m15.setToggleGroup(group1);
    m16.setToggleGroup(group1);
    m17.setToggleGroup(group1);
    m18.setToggleGroup(group1);

    ToggleGroup group2 = new ToggleGroup();
    m21.setToggleGroup(group2);
    m22.setToggleGroup(group2);
    

    //メニューをメニューバーに追加
    menu.getMenus().add(menu1);
    ObservableList<MenuItem> children1 = menu1.getItems();
    children1.add(m11);
    children1.add(m12);
    children1.add(m13);
    children1.add(m14);
    children1.add(m15);
    children1.add(m16);
    children1.add(m17);
    children1.add(m18);

    menu.getMenus().add(menu2);
    ObservableList<MenuItem> children2 = menu2.getItems();
    children2.add(m21);
    children2.add(m22);

    //メニューハンドラ生成
    MyEventHandler1 mh = new MyEventHandler1();

    //メニューハンドラ登録
    menu1.addEventHandler(ActionEvent.ANY, mh);
    menu2.addEventHandler(ActionEvent.ANY, mh);


    // ★フォント・ラベルを準備
    Font font1 = new Font("meirio", 18);
    Font font2 = new Font("meirio", 14);
    Font font3 = new Font("meirio", 10);

    
    Label lab = new Label("お手本を元にかわいい動物を描く練習をしてみましょう！");
    Label label = new Label("①メニューからお手本を選びます．\n②下の欄からペンのサイズと色を選びお手本の右側にあるキャンバスにイラストを描きます．\n③下のテキスト欄に画像名を入力して保存ボタンを押すと描いたイラストが保存されます！");
    Label lab1 = new Label("ペンの色：");
    Label lab2 = new Label("ペンの太さ：");
    Label lab3 = new Label("画像名を拡張子を入れずに入力してください:");

    lab.setFont(font1);
    lab1.setFont(font2);
    lab2.setFont(font2);
    lab3.setFont(font2);
    label.setFont(font3);
    label.setTextFill(Color.GRAY);

    // Canvas生成
    cv = new Canvas(400, 400);
    graphics = cv.getGraphicsContext2D();
    // The white fill matters because the eraser paints white and the reset button refills white,
    // so erasing only matches this background; the 500×500 rectangle is larger than the 400×400
    // canvas and simply covers all of it.
    graphics.setFill(Color.WHITE);
    graphics.fillRect(0, 0, 500, 500);

    // Canvasイベントハンドラ生成
    MyEventHandler2 eh2 = new MyEventHandler2();
    
    // Canvasイベントハンドラ登録
    cv.addEventHandler(MouseEvent.ANY, eh2);




   //ラジオボタン(左から赤，ピンク，黄色，オレンジ，空色，緑，茶色，黒色，消しゴム)
    RadioButton rdbt1[] = new RadioButton[9];
    
    rdbt1[0] = new RadioButton("");//ラジオボタンの生成
    rdbt1[1] = new RadioButton("");
    rdbt1[2] = new RadioButton("");
    rdbt1[3] = new RadioButton("");
    rdbt1[4] = new RadioButton("");
    rdbt1[5] = new RadioButton("");
    rdbt1[6] = new RadioButton("");
    rdbt1[7] = new RadioButton("");
    rdbt1[8] = new RadioButton("");

    //ラジオボタンにID設定，これによりどのラジオボタンが選択されたか分かる
    rdbt1[0].setId("red");
    rdbt1[1].setId("pink");
    rdbt1[2].setId("yellow"); 
    rdbt1[3].setId("orange");
    rdbt1[4].setId("sky");
    rdbt1[5].setId("green");
    rdbt1[6].setId("brown");
    rdbt1[7].setId("black");
    rdbt1[8].setId("eraser");

   // ラジオボタンに表示させるImageview
    ImageView iv1 = new ImageView("red.png");
    ImageView iv2 = new ImageView("pink.png");
    ImageView iv3 = new ImageView("yellow.png");
    ImageView iv4 = new ImageView("orange.png");
    ImageView iv5 = new ImageView("skyblue.png");
    ImageView iv6 = new ImageView("green.png");
    ImageView iv7 = new ImageView("brown.png");
    ImageView iv8 = new ImageView("black.png");
    ImageView iv9 = new ImageView("eraser.png");
    ImageView iv10 = new ImageView("click.png");
    
    rdbt1[0].setGraphic(iv1);
    rdbt1[1].setGraphic(iv2);
    rdbt1[2].setGraphic(iv3);
    rdbt1[3].setGraphic(iv4);
    rdbt1[4].setGraphic(iv5);
    rdbt1[5].setGraphic(iv6);
    rdbt1[6].setGraphic(iv7);
    rdbt1[7].setGraphic(iv8);
    rdbt1[8].setGraphic(iv9);
   

    //ペンの初期色を指定
    brushColor = Color.RED;
    rdbt1[0].setSelected(true);

    //ラジオボタンのグループ化
    ToggleGroup group3 = new ToggleGroup();
    rdbt1[0].setToggleGroup(group3);
    rdbt1[1].setToggleGroup(group3);
    rdbt1[2].setToggleGroup(group3);
    rdbt1[3].setToggleGroup(group3);
    rdbt1[4].setToggleGroup(group3);
    rdbt1[5].setToggleGroup(group3);
    rdbt1[6].setToggleGroup(group3);
    rdbt1[7].setToggleGroup(group3);
    rdbt1[8].setToggleGroup(group3);

    //ラジオボタンハンドラ生成
    MyEventHandler3 rh1 = new MyEventHandler3();

    //ラジオボタンハンドラ登録
    rdbt1[0].addEventHandler(ActionEvent.ANY, rh1);
    rdbt1[1].addEventHandler(ActionEvent.ANY, rh1);
    rdbt1[2].addEventHandler(ActionEvent.ANY, rh1);
    rdbt1[3].addEventHandler(ActionEvent.ANY, rh1);
    rdbt1[4].addEventHandler(ActionEvent.ANY, rh1);
    rdbt1[5].addEventHandler(ActionEvent.ANY, rh1);
    rdbt1[6].addEventHandler(ActionEvent.ANY, rh1);
    rdbt1[7].addEventHandler(ActionEvent.ANY, rh1);
    rdbt1[8].addEventHandler(ActionEvent.ANY, rh1);
    
 
 
    //ラジオボタン(ペンサイズ)
    RadioButton rdbt2[] = new RadioButton[3];
    
    rdbt2[0] = new RadioButton("太い");//ラジオボタンの生成
    rdbt2[1] = new RadioButton("普通");
    rdbt2[2] = new RadioButton("細い");

    //ラジオボタンにID設定，これによりどのラジオボタンが選択されたか分かる
    rdbt2[0].setId("huto");
    rdbt2[1].setId("hutsu");
    rdbt2[2].setId("hoso"); 

    //ペンの初期サイズを指定
    brushSize = 20;
    rdbt2[0].setSelected(true);

    //ラジオボタンのグループ化
    ToggleGroup group4 = new ToggleGroup();
    rdbt2[0].setToggleGroup(group4);
    rdbt2[1].setToggleGroup(group4);
    rdbt2[2].setToggleGroup(group4);

    //ラジオボタンハンドラ生成
    MyEventHandler4 rh2 = new MyEventHandler4();

    //ラジオボタンハンドラ登録
    rdbt2[0].addEventHandler(ActionEvent.ANY, rh2);
    rdbt2[1].addEventHandler(ActionEvent.ANY, rh2);
    rdbt2[2].addEventHandler(ActionEvent.ANY, rh2);
 


    //ボタンを生成
    Button bt1 = new Button("キャンバスをリセット");
    Button bt2 = new Button("保存");

    // The reset button shows click.png next to its text.
    bt1.setGraphic(iv10);

    //ボタンにIDを設定
    bt1.setId("clear");
    bt2.setId("save");

    //ボタンイベントハンドラを生成
    MyEventHandler5 bh1 = new MyEventHandler5();

    //ボタンイベントハンドラ登録
    bt1.addEventHandler(ActionEvent.ANY, bh1);
    bt2.addEventHandler(ActionEvent.ANY, bh1);


    // ★各要素を<Node>リストに追加
    //横に並べる箱の生成
    HBox hb1 = new HBox();

    //お手本とキャンバスのＨＢｏｘ登録
    ObservableList<Node> nds = hb1.getChildren();
    // sampleView and cv are fields so the handlers can reach them; the sample sits left of the
    // canvas so it can be copied side by side.
    nds.add(sampleView);
    nds.add(cv);

    hb1.setSpacing(50);


    //横に並べる箱の生成
    HBox hb2 = new HBox();

    //ペン選択要素のＨＢｏｘ登録
    ObservableList<Node> nds2 = hb2.getChildren();

    nds2.add(lab1);

    // addAll with the array keeps the nine color buttons in array order, red through eraser,
    // followed by the reset button.
    nds2.addAll(rdbt1);
    
    nds2.add(bt1);

    hb2.setSpacing(5);


    //横に並べる箱の生成
    HBox hb3 = new HBox();

    //ペンのサイズ選択要素のＨＢｏｘ登録
    ObservableList<Node> nds3 = hb3.getChildren();
    nds3.addAll(lab2);
    nds3.addAll(rdbt2);  
    hb3.setSpacing(15);


    //横に並べる箱の生成
    HBox hb4 = new HBox();

    //保存要素のＨＢｏｘ登録
    ObservableList<Node> nds4 = hb4.getChildren();
    nds4.add(lab3);
    nds4.add(tf1);
    nds4.add(bt2);
    // lb1 starts empty and only gets text from MyEventHandler5 after a save attempt.
    nds4.add(lb1);
    hb4.setSpacing(15);


    // ★各ＨＢｏｘを区画ごとに振り分けしたＢｏｒｄｅｒＰａｎｅの生成
    BorderPane bp = new BorderPane();
    // The size controls sit at the left and the save controls at the right of one shared row.
    bp.setLeft(hb3);
    bp.setRight(hb4);
 

    //縦に並べる箱の生成
    VBox vb = new VBox();

    //全体のＨＢｏｘを追加
    ObservableList<Node> nds5 = vb.getChildren();
    nds5.add(lab);
    nds5.add(label);
    nds5.add(hb1);
    nds5.add(hb2);
    nds5.add(bp);
 
    //余白の設定
    vb.setPadding(new Insets(10));
    vb.setSpacing(10);
    

    // ★Ｓｃｅｎｅの生成
    
    //メニューバーとＶＢｏｘを並べる箱のＢｏｒｄｅｒＰａｅｎの生成
    BorderPane bp2 = new BorderPane();

    //全体のＨＢｏｘを配置  
    bp2.setTop(menu);
    bp2.setCenter(vb);
    // With the pane background cleared, the scene fill HONEYDEW shows behind the content.
    bp2.setBackground(null);
    
    //Sceneの生成
    Scene sc = new Scene(bp2);
    sc.setFill(Color.HONEYDEW);

    // ★Ｓｃｅｎｅ登録
    stage.setScene(sc);

    // ★画面の設定、お作法の最後
    stage.setTitle("イラスト練習アプリ");
    stage.show();

  } // end of start()


  //メニューイベントハンドラ
  private class MyEventHandler1 implements EventHandler<ActionEvent> {
    public void handle(ActionEvent ae) {

      //メニューのIDを取得
      String id = ((MenuItem)(ae.getTarget())).getId();
      
      //メニューのIDに対応した動物をImageviewに読み込む
      if (id.equals("tako")) {
        sampleView.setImage(new Image("takowww.png"));
      } else if (id.equals("ika")) {
        sampleView.setImage(new Image("ikawww.png"));
      } else if (id.equals("ushi")) {
        sampleView.setImage(new Image("ushiwww.png"));
      } else if (id.equals("buta")) {
        sampleView.setImage(new Image("butawww.png"));
      } else if (id.equals("rakuda")) {
        sampleView.setImage(new Image("rakudawww.png"));
      } else if (id.equals("panda")) {
        sampleView.setImage(new Image("pandawww.png"));
      } else if (id.equals("serval")) {
        sampleView.setImage(new Image("servalwww.png"));
      } else if (id.equals("baku")) {
        sampleView.setImage(new Image("bakuwww.png"));
      } else if (id.equals("22")) {
        // Both brightness branches reuse the single Glow field: level 0.2 brightens the sample,
        // while level 0 leaves the effect attached with no visible change.
        sampleView.setEffect(null);
        glow.setLevel(0.2);
        sampleView.setEffect(glow);
      } else if (id.equals("0")) {
        sampleView.setEffect(null);
        glow.setLevel(0);
        sampleView.setEffect(glow);
      } 
    }
  }

   //キャンバスに絵を描くメソッド
   private void drawCanvas() {
    // mouseX and mouseY become the oval's top-left corner, so the dot lies right of and below the
    // cursor; a press at (100, 50) with size 20 fills a circle spanning x 100 to 120 and y 50 to
    // 70.
    graphics.setFill(brushColor);
    graphics.fillOval(mouseX, mouseY, brushSize, brushSize);   
  }   

  //saveCanvasメソッド
  private boolean saveCanvas(String filename) {
    // The image matches the canvas, 400×400 here; the int casts drop any fractional part of the
    // size.
    WritableImage wi = new WritableImage((int)cv.getWidth(), (int)cv.getHeight());
    // .png is appended here, so callers pass the bare name; a relative name is resolved against
    // the working directory.
    File f = new File(filename+".png");
   
    // snapshot with null parameters renders the current canvas contents into wi using default
    // settings.
    cv.snapshot(null, wi);

    try {
      // The FX image is converted to a BufferedImage for ImageIO; any exception from the
      // conversion or the write makes the method return false, which MyEventHandler5 turns into
      // the failure message.
      ImageIO.write(SwingFXUtils.fromFXImage(wi, null), "png", f);
    } catch (Exception e) {
      return false;
    } 
    return true;
  }


  
 //Canvasイベントハンドラ
  private class MyEventHandler2 implements EventHandler<MouseEvent> {
    public void handle(MouseEvent me) {

      //マウスの状態を取得
      EventType<? extends MouseEvent> et = me.getEventType();
      
    // A press starts a stroke with one dot, and each later drag event adds another dot at the new
    // position, so the gaps between dots depend on how far the mouse moved between events; release
    // and move events change nothing.
    if (et == MouseEvent.MOUSE_PRESSED) {
        mouseX = me.getX();
        mouseY = me.getY();
        drawCanvas();
      }
     
      if (et == MouseEvent.MOUSE_DRAGGED) {
        mouseX = me.getX();
        mouseY = me.getY();
        drawCanvas();
      }
    }
  }


  //ラジオボタンイベントハンドラ(ペンの色)
  private class MyEventHandler3 implements EventHandler<ActionEvent> {
    public void handle(ActionEvent ae) {
      
      //ラジオボタンのIDを取得
      String id = ((RadioButton)(ae.getTarget())).getId();

      //IDに対応したペンの色を選ぶ
      if (id.equals("red")) {
        brushColor = Color.RED;
      } 
      if (id.equals("pink")) {
      brushColor = Color.PINK;
      }
      if (id.equals("yellow")) {
      brushColor = Color.YELLOW;
      }
      if (id.equals("orange")) {
      brushColor = Color.ORANGE;
      }
      if (id.equals("sky")) {
      brushColor = Color.SKYBLUE;
      }
      if (id.equals("green")) {
      brushColor = Color.GREEN;
      }
      if (id.equals("brown")) {
      brushColor = Color.BROWN;
      }
      if (id.equals("black")) {
      brushColor = Color.BLACK;
      }
      // The eraser paints white, which only hides strokes because the canvas background is also
      // white.
      if (id.equals("eraser")) {
      brushColor = Color.WHITE;
      }
    }
  }

  //ラジオボタンイベントハンドラ(ペンサイズ)
  private class MyEventHandler4 implements EventHandler<ActionEvent> {
    public void handle(ActionEvent ae) {
      
      //ラジオボタンのIDを取得
      String id = ((RadioButton)(ae.getTarget())).getId();

      //IDに対応したペンの太さを選ぶ
      if (id.equals("huto")) {
        brushSize = 20;
      } 
      if (id.equals("hutsu")) {
      brushSize = 10;
      } 
      if (id.equals("hoso")) {
      brushSize = 5;
      }
    }
  }



  //ボタンイベントハンドラ
  private class MyEventHandler5 implements EventHandler<ActionEvent> {
    public void handle(ActionEvent ae) {
     
      //ボタンのIDを取得
      String id = ((Button)(ae.getTarget())).getId();

      //IDに対応してコマンドを実行
      if (id.equals("clear")) {
        // Clear repaints the whole canvas white; the sample image, its glow and the brush settings
        // are left as they are.
        graphics.setFill(Color.WHITE);
        graphics.fillRect(0, 0, 500, 500);
      } else if (id.equals("save")) {
        
        String filename  = tf1.getText();
        // Only a completely empty field is rejected; any other text, including spaces, is passed
        // on to saveCanvas.
        if(filename.equals("")){
          lb1.setText("左の入力欄にファイル名を拡張子なしで入力してください");
        }
        else {
        if (saveCanvas(filename)) {
        // The message repeats the name with .png added, matching the file saveCanvas wrote.
        lb1.setText("「" + filename + ".png" + "」という名前で保存しました！");
        } else {
        lb1.setText("「" + filename + ".png" + "」を保存できませんでした");
        }
        }
      }
    }
  }



  
  /**
   * State shared by start and the handlers; tf1, sampleView, glow and lb1 are created with the
   * instance, while cv and graphics stay null until start assigns them.
   */
  private TextField tf1 = new TextField();
  private Canvas cv;
  private double mouseX;
  private double mouseY;
  private double brushSize;
  private Color brushColor;
  private GraphicsContext graphics;
  /**
   * Shows the guide image annai.png until a menu item replaces it.
   */
  private ImageView sampleView = new ImageView("annai.png");
  private Glow glow = new Glow();
  private Label lb1 = new Label();
  
  public static void main(String[] args) {
    // launch constructs this class and calls start on the JavaFX application thread.
    launch(args);       // ★アプリを起動するだけ
  }
}
